/*
 * Lets the store list tell the AI entry apart from ordinary dials.
 */
package com.pelmenex.device_module.device_setting.newdial.model

/** A store entry: an ordinary dial, or the AI ("smart creation") entry. */
enum class DialType {
    OTHER, AI
}
