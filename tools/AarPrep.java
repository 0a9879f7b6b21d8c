/*
 * Makes .aar dependencies usable in a plain JVM build. main reads its flag pairs and unpacks and
 * patches each aar through unpack, which calls normalizeValues and stageNavigation. It then copies
 * the jars' classes with extractClasses, runs aapt once over the app's and the aars' res trees,
 * and writes the extra R classes with writeR and addNavigationClass. State passes only through
 * local collections in main and through files: the .unpacked stamp and .navigation list in each
 * aar dir, and the R.txt that aapt writes beside gen. Every R class is built from that R.txt, so
 * the aapt step must come before any writeR or addNavigationClass call.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build helper run by Maven (exec-maven-plugin, `java tools/AarPrep.java ...`, JDK 11+ single-file launch).
 *
 * Why: Maven resolves .aar files but never puts them on a class path, and plexus-archiver (used by
 * dependency:unpack*) has no unarchiver for the "aar" extension. So this helper
 *   1. unpacks each aar into target/aars/<file-name>/ (once per aar file) and rewrites the few aapt2-only
 *      constructs aapt v1 rejects (see normalizeValues, stageNavigation),
 *   2. extracts each aar's classes.jar (+ libs/*.jar) into target/classes (test-only aars into target/test-classes),
 *   3. runs Debian's aapt (v1) against framework-res.apk: app res first, then every aar's res as an overlay in
 *      Maven's resolution order (a library before its own dependencies; aapt: the first -S wins), with
 *      --auto-add-overlay; writes the compiled resource table (resources.ap_), R.txt, the app's R.java, and one
 *      R.java per aar package with the same ids (--r-mode, below),
 *   4. writes com/android/tools/test_config.properties for Robolectric's binary-resources mode.
 *
 * Options (all required unless noted):
 *   --aar-list FILE        path-separator list of the app's .aar files (dependency:build-classpath output)
 *   --test-aar-list FILE   (optional) same for test-only .aar files
 *   --work DIR             where to unpack (target/aars)
 *   --classes DIR          target/classes
 *   --test-classes DIR     target/test-classes
 *   --manifest FILE        the app's AndroidManifest.xml
 *   --res DIR              the app's res dir
 *   --assets DIR           (optional) the app's assets dir
 *   --framework-res FILE   /usr/share/android-framework-res/framework-res.apk
 *   --gen DIR              where R.java files go
 *   --apk FILE             resources .ap_ to write
 *   --aapt EXE             (optional) aapt executable, default "aapt"
 *   --min-sdk N / --target-sdk N (optional)
 *   --module-packages P:Q  (optional) the app's own module packages: each gets a full copy of the app's R
 *   --r-mode rtxt|extra-packages (optional, default rtxt)
 *                          rtxt: aapt writes the app's R.java; each aar's R.java is written here with only the
 *                                symbols of that aar's own R.txt (ids from aapt's R.txt) - what AGP does, ~40x less code
 *                          extra-packages: aapt --extra-packages writes a full copy of R.java for every aar package
 */
public class AarPrep {
  public static void main(String[] argv) throws Exception {
    Map<String, String> a = new HashMap<>();
    // Arguments are read as flag/value pairs: a repeated flag keeps its last value, and a trailing
    // flag with no value is dropped, which req then reports as missing.
    for (int i = 0; i + 1 < argv.length; i += 2) a.put(argv[i], argv[i + 1]);
    Path work = Paths.get(req(a, "--work"));
    Path classes = Paths.get(req(a, "--classes"));
    Path testClasses = Paths.get(req(a, "--test-classes"));
    Path manifest = Paths.get(req(a, "--manifest"));
    Path res = Paths.get(req(a, "--res"));
    Path gen = Paths.get(req(a, "--gen"));
    Path apk = Paths.get(req(a, "--apk"));
    long t0 = System.nanoTime();

    List<Path> aars = readList(Paths.get(req(a, "--aar-list")));
    // Without --test-aar-list no test aars are handled, and a listed file that does not exist also
    // gives an empty list (see readList).
    List<Path> testAars = a.containsKey("--test-aar-list") ? readList(Paths.get(a.get("--test-aar-list"))) : List.of();

    String appPackage = manifestPackage(manifest);
    List<Path> resDirs = new ArrayList<>();
    List<Path> assetDirs = new ArrayList<>();
    Map<String, Path> packages = new LinkedHashMap<>(); // aar package -> its R.txt (may not exist)
    String rMode = a.getOrDefault("--r-mode", "rtxt");
    // A TreeSet keeps graph names sorted and unique, so a graph name shared by the app and an aar
    // yields one R.navigation field.
    Set<String> navigationNames = new TreeSet<>();
    // The app's res is never rewritten in place: if it holds navigation dirs, a patched copy in
    // aapt-res beside the work dir is compiled instead and rebuilt on every run; otherwise the
    // original dir is passed.
    if (Files.isDirectory(res)) resDirs.add(stageNavigation(res, work.getParent().resolve("aapt-res"), navigationNames));
    if (a.containsKey("--assets") && Files.isDirectory(Paths.get(a.get("--assets")))) assetDirs.add(Paths.get(a.get("--assets")));

    for (Path aar : aars) {
      // unpack returns at once when its stamp matches, so on later runs an unchanged aar costs
      // only the class extraction.
      Path dir = unpack(aar, work);
      extractClasses(dir, classes);
      Path r = dir.resolve("res");
      // A res tree holding only empty folders is left out of the aapt command.
      if (Files.isDirectory(r) && hasFiles(r)) resDirs.add(r);
      Path nav = dir.resolve(".navigation"); // names of navigation graphs moved to res/xml at unpack time
      // Graph names come from the file unpack saved, because staging ran only when the aar was
      // first unpacked and is skipped while its stamp matches.
      if (Files.exists(nav)) for (String n : Files.readAllLines(nav)) if (!n.isBlank()) navigationNames.add(n.trim());
      Path as = dir.resolve("assets");
      if (Files.isDirectory(as) && hasFiles(as)) assetDirs.add(as);
      Path m = dir.resolve("AndroidManifest.xml");
      if (Files.exists(m)) {
        String p = manifestPackage(m);
        // Only the first aar that declares a package supplies its R.txt. An aar in the app's own
        // package, or one whose manifest has no package, gets no R class of its own, because aapt
        // already writes the app's R.
        if (p != null && !p.isEmpty() && !p.equals(appPackage)) packages.putIfAbsent(p, dir.resolve("R.txt"));
      }
    }
    // Test-only aars give classes alone: their res and assets never reach aapt. They unpack into a
    // sibling dir named after the work dir plus -test, e.g. target/aars-test.
    for (Path aar : testAars) {
      Path dir = unpack(aar, work.resolveSibling(work.getFileName() + "-test"));
      extractClasses(dir, testClasses);
    }

    // aapt
    deleteTree(gen);
    // gen was just deleted so that R.java files of packages no longer in the build don't remain.
    // It and the .ap_ parent dir must exist before aapt writes into them.
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    // -m makes aapt put each R.java under gen/<package path>/, the layout addNavigationClass and
    // writeR assume. Defaults are the aapt found on PATH, min SDK 21 and target SDK 29.
    List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("--aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors", "--no-crunch",
        "--min-sdk-version", a.getOrDefault("--min-sdk", "21"),
        "--target-sdk-version", a.getOrDefault("--target-sdk", "29"),
        "-M", manifest.toString(), "-I", req(a, "--framework-res")));
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    for (Path d : assetDirs) { cmd.add("-A"); cmd.add(d.toString()); }
    if (rMode.equals("extra-packages") && !packages.isEmpty()) {
      // aapt writes a full R.java (every resource) for each of these packages too
      cmd.add("--extra-packages"); cmd.add(String.join(":", packages.keySet()));
    }
    // --output-text-symbols puts R.txt in gen's parent, where it is read back below for every
    // generated R class.
    cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", gen.getParent().toString()));
    // The command is saved with each option on its own line so a failing run can be repeated by
    // hand; the error message names this file.
    Files.writeString(gen.getParent().resolve("aapt-command.txt"),
        String.join(" ", cmd).replace(" -", " \\\n  -") + "\n");
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // stderr is merged into stdout and all output is read before waitFor, so a full pipe can't
    // stall aapt.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(out);
      System.err.println(String.join(" ", cmd));
      throw new IllegalStateException("aapt failed (exit " + rc + "), command in " + gen.getParent().resolve("aapt-command.txt"));
    }
    // aapt's warnings are shown even when it succeeds.
    if (!out.isBlank()) System.out.println(out.strip());
    Map<String, String> symbols = readSymbols(gen.getParent().resolve("R.txt"));
    // Only R.java files that aapt wrote get the navigation class here. In rtxt mode that is just
    // the app's R; aar R classes get their navigation fields through writeR below.
    if (!navigationNames.isEmpty()) {
      List<String> rFiles = new ArrayList<>(List.of(appPackage));
      if (rMode.equals("extra-packages")) rFiles.addAll(packages.keySet());
      for (String pkg : rFiles) addNavigationClass(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), navigationNames, symbols);
    }
    // Counts R classes for the summary: aapt's app R, plus one per extra package in extra-packages
    // mode. Module and rtxt classes are added as they are written.
    int rClasses = rMode.equals("extra-packages") ? packages.size() + 1 : 1;
    // Adds a navigation entry for each graph so module R copies expose R.navigation too; e.g. "int
    // xml main_graph 0x7f120000" also yields key "navigation main_graph" with line "int navigation
    // main_graph 0x7f120000", the same id.
    Map<String, String> appSymbols = new LinkedHashMap<>(symbols);
    for (String n : navigationNames) {
      String x = appSymbols.get("xml " + n);
      if (x != null) appSymbols.putIfAbsent("navigation " + n, x.replaceFirst("^int xml ", "int navigation "));
    }
    // An empty or absent --module-packages splits into a single blank entry, which is skipped.
    for (String pkg : a.getOrDefault("--module-packages", "").split(":")) {
      // Each module package gets every symbol, so its R has the same fields and ids as the app's.
      if (!pkg.isBlank()) { writeR(gen, pkg, appSymbols, appSymbols.keySet()); rClasses++; }
    }
    if (rMode.equals("rtxt")) {
      // like AGP: each library's R holds only the symbols in that aar's own R.txt, with the app's final ids
      Map<String, String> all = new LinkedHashMap<>(symbols);
      for (String n : navigationNames) { // a navigation graph was compiled as an xml resource
        String x = all.get("xml " + n);
        if (x != null) all.putIfAbsent("navigation " + n, x.replaceFirst("^int xml ", "int navigation "));
      }
      for (Map.Entry<String, Path> e : packages.entrySet()) {
        // An aar without R.txt falls back to every symbol in the final table. An R.txt with no
        // usable lines gives an empty set, and then no R class is written.
        Set<String> keep = Files.exists(e.getValue()) ? readSymbols(e.getValue()).keySet() : all.keySet();
        if (!keep.isEmpty()) { writeR(gen, e.getKey(), all, keep); rClasses++; }
      }
    }

    // Robolectric binary resources: read from the test class path
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // Absolute paths let Robolectric find the manifest and resource table whatever the working
    // directory of the test run.
    Files.writeString(cfg,
        "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
            + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
            + "android_custom_package=" + appPackage + "\n");

    // The res count leaves out the app's own res dir when it exists.
    System.out.printf("[AarPrep] %d aars (%d with res), %d test aars, %d R classes (%s), %.1fs%n",
        aars.size(), resDirs.size() - (Files.isDirectory(res) ? 1 : 0), testAars.size(), rClasses, rMode,
        (System.nanoTime() - t0) / 1e9);
  }

  /**
   * aapt v1 (Android 10) has no "navigation" resource type ("invalid resource directory name ... navigation").
   * Navigation graphs are plain XML to NavInflater, so res/navigation[-qualifiers]/ is compiled as xml[-qualifiers]/
   * and "@navigation/" references become "@xml/"; R.navigation.* is added back with the same ids afterwards.
   * If res has no navigation dir, returns it unchanged; otherwise returns a staged copy (or rewrites in place when
   * staged == res, used for the scratch copies of aars).
   */
  static Path stageNavigation(Path res, Path staged, Set<String> navigationNames) throws IOException {
    List<Path> navDirs;
    try (Stream<Path> s = Files.list(res)) {
      // Matches navigation and its qualified forms such as navigation-land, but not a dir whose
      // name merely begins with the word.
      navDirs = s.filter(d -> Files.isDirectory(d) && d.getFileName().toString().matches("navigation(-.*)?"))
          .collect(Collectors.toList());
    }
    if (navDirs.isEmpty()) return res;
    // Any earlier staged copy is removed first so files deleted from res don't survive in it. The
    // walk lists each dir before its contents, so dirs exist before files are copied into them.
    if (!staged.equals(res)) {
      deleteTree(staged);
      try (Stream<Path> s = Files.walk(res)) {
        for (Path f : s.collect(Collectors.toList())) {
          Path to = staged.resolve(res.relativize(f).toString());
          if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
        }
      }
    }
    for (Path d : navDirs) {
      Path from = staged.resolve(d.getFileName().toString());
      // navigation-land becomes xml-land, keeping the qualifier. The xml dir may already exist,
      // and the graphs then join its files.
      Path to = staged.resolve(d.getFileName().toString().replaceFirst("^navigation", "xml"));
      Files.createDirectories(to);
      try (Stream<Path> s = Files.list(from)) {
        for (Path f : s.collect(Collectors.toList())) {
          Path target = to.resolve(f.getFileName());
          // A graph with the same file name as an existing xml resource would share its R.xml
          // name, so staging stops instead.
          if (Files.exists(target)) throw new IOException(f + " clashes with " + target + " (navigation graphs are compiled as xml)");
          Files.move(f, target);
          // Names are kept without .xml, e.g. main_graph.xml gives main_graph, the name R.txt
          // uses.
          navigationNames.add(f.getFileName().toString().replaceFirst("\\.xml$", ""));
        }
      }
      // The emptied navigation dir is removed so aapt never sees the type it rejects.
      Files.delete(from);
    }
    // Every xml file in the tree is scanned, including graphs that include other graphs. The
    // replacement is plain text, so @navigation/ is rewritten wherever it appears in a file.
    try (Stream<Path> s = Files.walk(staged)) {
      for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String t = Files.readString(f);
        if (t.contains("@navigation/")) Files.writeString(f, t.replace("@navigation/", "@xml/"));
      }
    }
    return staged;
  }

  static void addNavigationClass(Path rJava, Set<String> names, Map<String, String> symbols) throws IOException {
    // Returns quietly when aapt wrote no R.java for the package.
    if (!Files.exists(rJava)) return;
    StringBuilder sb = new StringBuilder("    public static final class navigation {\n");
    for (String n : names) {
      String line = symbols.get("xml " + n);
      // The fourth field of an R.txt line is the id, so "int xml main_graph 0x7f120000" gives
      // main_graph = 0x7f120000. Graphs missing from the table are skipped.
      if (line != null) sb.append("        public static final int ").append(n).append(" = ").append(line.split("\\s+")[3]).append(";\n");
    }
    sb.append("    }\n");
    String src = Files.readString(rJava);
    // The class is inserted before the file's last brace, making it a nested class of R.
    int end = src.lastIndexOf('}');
    Files.writeString(rJava, src.substring(0, end) + sb + src.substring(end));
  }

  /** R.txt: "int attr foo 0x7f010000" / "int[] styleable Bar { 0x.., 0x.. }" / "int styleable Bar_x 0" -> "type name" -> line */
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // A limit of four fields keeps the whole brace list of an int[] line in the fourth field.
      // Shorter lines are ignored, and a repeated key keeps the last line.
      String[] f = line.trim().split("\\s+", 4);
      if (f.length == 4) m.put(f[1] + " " + f[2], line.trim());
    }
    return m;
  }

  static void writeR(Path gen, String pkg, Map<String, String> all, Set<String> keep) throws IOException {
    // TreeMap sorts the nested classes by type name, while fields keep the iteration order of
    // keep.
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (String k : keep) {
      String line = all.get(k);
      if (line == null) continue; // symbol not in the final table (e.g. a resource the app build dropped)
      String[] f = line.split("\\s+", 4);
      // The R.txt value is copied verbatim as the initializer: a "{ 0x.., 0x.. }" list is a valid
      // int[] initializer, and a single hex id or index is a valid int.
      String decl = f[0].equals("int[]")
          ? "    public static final int[] " + f[2] + " = " + f[3] + ";\n"
          : "    public static final int " + f[2] + " = " + f[3] + ";\n";
      byType.computeIfAbsent(f[1], t -> new StringBuilder()).append(decl);
    }
    StringBuilder sb = new StringBuilder("/* generated by tools/AarPrep.java from R.txt */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    byType.forEach((type, body) -> sb.append("  public static final class ").append(type).append(" {\n    private ").append(type)
        .append("() {}\n").append(body).append("  }\n"));
    sb.append("}\n");
    // The path follows the package, matching where aapt puts the app's R.java.
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
  }

  static String req(Map<String, String> a, String k) {
    String v = a.get(k);
    if (v == null) throw new IllegalArgumentException("missing " + k);
    return v;
  }

  static List<Path> readList(Path f) throws IOException {
    if (!Files.exists(f)) return List.of();
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return List.of();
    // Entries are trimmed, and only those ending in .aar are kept.
    return Arrays.stream(s.split(File.pathSeparator)).map(String::trim).filter(x -> x.endsWith(".aar"))
        .map(Paths::get).collect(Collectors.toList());
  }

  /** Unpacks an aar into work/<name-without-.aar>/ unless already done for this exact file. */
  static Path unpack(Path aar, Path work) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = work.resolve(name);
    Path stamp = dir.resolve(".unpacked");
    // The stamp has the form path:size:mtime-millis, and any change to it unpacks the aar again
    // from scratch.
    String id = aar.toAbsolutePath() + ":" + Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
    if (Files.exists(stamp) && Files.readString(stamp).equals(id)) return dir;
    // The old tree is removed so entries absent from the changed aar don't linger.
    deleteTree(dir);
    Files.createDirectories(dir);
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        // An entry whose normalized path leaves dir, such as ../x, aborts the unpack.
        Path to = dir.resolve(e.getName()).normalize();
        if (!to.startsWith(dir)) throw new IOException("bad entry " + e.getName() + " in " + aar);
        if (e.isDirectory()) { Files.createDirectories(to); continue; }
        Files.createDirectories(to.getParent());
        Files.copy(z, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // The rewrites happen once per unpack and stay on disk, since a matching stamp skips them
    // later.
    int fixed = normalizeValues(dir.resolve("res"));
    if (fixed > 0) System.out.println("[AarPrep] " + name + ": rewrote " + fixed + " aapt2-only value constructs for aapt v1");
    if (Files.isDirectory(dir.resolve("res"))) {
      Set<String> nav = new TreeSet<>();
      stageNavigation(dir.resolve("res"), dir.resolve("res"), nav);
      // The graph names are saved because this in-place staging isn't repeated while the stamp
      // matches; main reads them back.
      if (!nav.isEmpty()) Files.write(dir.resolve(".navigation"), nav);
    }
    // The stamp is written last, so an unpack that was interrupted is redone on the next run.
    Files.writeString(stamp, id);
    return dir;
  }

  /**
   * aapt v1 rejects two constructs that aapt2 accepts and newer AARs use:
   *   <id name="x"/>                                  (short form; lifecycle 2.3, savedstate 1.1) -> <item type="id" name="x"/>
   *   <attr name="android:x" format="..."/> in a declare-styleable (constraintlayout 2.1) -> format dropped
   *     ("Attribute android:x has already been defined")
   *   @id/x in a layout before the view that declares it (material 1.4)  -> @+id/x
   */
  static int normalizeValues(Path res) throws IOException {
    if (!Files.isDirectory(res)) return 0;
    // A one-element array serves as a counter the replaceAll lambdas can update.
    int[] count = {0};
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      // Only xml files directly inside values* or layout* dirs are examined.
      files = s.filter(f -> f.getParent().getFileName().toString().matches("(values|layout).*") && f.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
    // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
    java.util.regex.Pattern idTag = java.util.regex.Pattern.compile("<id(\\s+name=\"[^\"]*\")\\s*/>");
    java.util.regex.Pattern idTagOpen = java.util.regex.Pattern.compile("<id(\\s+name=\"[^\"]*\")\\s*>\\s*</id>");
    // Matches the opening tag of any <attr> whose name starts with android:, wherever it appears
    // in the file.
    java.util.regex.Pattern androidAttr = java.util.regex.Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]*\"[^>]*>");
    // The leading whitespace is removed with the attribute, so <attr name="android:x"
    // format="dimension"/> becomes <attr name="android:x"/>.
    java.util.regex.Pattern format = java.util.regex.Pattern.compile("\\s+format=\"[^\"]*\"");
    java.util.regex.Pattern layoutIdRef = java.util.regex.Pattern.compile("=\"@id/");
    for (Path f : files) {
      String s = Files.readString(f);
      String t = replaceAll(idTag, s, m -> "<item type=\"id\"" + m.group(1) + "/>", count);
      t = replaceAll(idTagOpen, t, m -> "<item type=\"id\"" + m.group(1) + "/>", count);
      t = replaceAll(androidAttr, t, m -> {
        String tag = m.group();
        // A tag without format comes back unchanged and so is not counted.
        return format.matcher(tag).find() ? format.matcher(tag).replaceAll("") : tag;
      }, count);
      if (f.getParent().getFileName().toString().startsWith("layout")) t = replaceAll(layoutIdRef, s, m -> "=\"@+id/", count);
      if (!t.equals(s)) Files.writeString(f, t);
    }
    return count[0];
  }

  static String replaceAll(java.util.regex.Pattern p, String s,
      java.util.function.Function<java.util.regex.MatchResult, String> f, int[] count) {
    java.util.regex.Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String r = f.apply(m.toMatchResult());
      // Only matches whose replacement differs are counted, so the total reports real rewrites.
      if (!r.equals(m.group())) count[0]++;
      // quoteReplacement keeps $ and \ in the new text literal instead of having them read as
      // group references.
      m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(r));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static void extractClasses(Path aarDir, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
      // Extra jars are sorted by name, so the copy order, and with it which copy of a duplicate
      // class wins, is the same on every run.
      s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
    }
    for (Path jar : jars) {
      try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String n = e.getName();
          // Jar manifests, signature files and module-info each describe a single jar. Because all
          // jars are merged into one directory, they would overwrite one another, so they are not
          // copied.
          if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
              || n.endsWith("module-info.class")) continue;
          Path to = dest.resolve(n).normalize();
          // An entry that resolves outside dest stops the extraction.
          if (!to.startsWith(dest)) throw new IOException("bad entry " + n + " in " + jar);
          Files.createDirectories(to.getParent());
          // A class found in several jars ends up as the last one copied: later aars in the list
          // win, and libs jars win over classes.jar.
          Files.copy(z, to, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static String manifestPackage(Path manifest) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(manifest.toFile()).getDocumentElement().getAttribute("package");
  }

  static boolean hasFiles(Path dir) throws IOException {
    // True as soon as a regular file is found at any depth.
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse path order puts children before their parents, so each dir is empty when it is
      // deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
