/**
 * Stand-ins for what this app talks to but cannot have here: its backend server and its devices (the watch and the
 * scale). Replacements of outside libraries live beside this package under their own package names.
 */
package standin;
