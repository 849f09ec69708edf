/*
 * Library AARs are unpacked and patched under work/aar, the app's res/ is copied to work/app-res,
 * and both feed one aapt run whose R.txt holds the final ids. The maps carry state between the
 * steps: libRes and libRTxt come from step 1, defined and committed produce public.xml, and fin,
 * parsed from aapt's R.txt, feeds every R class written at the end. The steps must run in order,
 * since public.xml needs the library value names and the R classes need aapt's output. Everything
 * under the work folder is rebuilt from scratch on each run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The resource step of the build, in place of the Android Gradle plugin: packages src/main/res with
 * the res/ of every AAR through Debian's aapt (v1) and writes the R classes.
 *
 * 1. Extracts each AAR's res/, package and R.txt, mending what aapt v1 (framework API 29) can't
 *    compile: {@code <id>} tags, format on re-declared android: attrs, -vNN folders above 29,
 *    android: attributes the framework lacks.
 * 2. Copies the app's res/ and pins each name it defines (ids from @+id included, and the few
 *    library names the committed R.java holds) to the committed R.java's id
 *    (values/public.xml), so that numeric ids in the code keep their values.
 * 3. Runs aapt once, writing the .ap_ that Robolectric loads and R.txt.
 * 4. Writes the app's R class (aapt's symbols, plus the committed R.java names that res/ doesn't
 *    define yet) and each library package's R with its own symbols and the final ids.
 *
 * Usage: java Resources.java <aar dir> <res dir> <manifest> <committed R.java> <src out> <work dir> [assets]
 */
public class Resources {
    /**
     * Passed to aapt with -I, so android: references resolve against this APK; aapt fails if the
     * file is not there.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * tooNew compares each -vNN qualifier with this value: values-v31 (31 > 29) is skipped,
     * values-v29 is kept.
     */
    static final int MAX_API = 29;
    /**
     * For each name here, fixXml drops three forms of use from library XML.
     */
    static final Set<String> MISSING_ANDROID_ATTRS = Set.of("lStar");

    /**
     * Arguments are positional and a[6] is optional; an aapt failure ends the run with an
     * exception before any R class is written.
     */
    public static void main(String[] a) throws Exception {
        Path aars = Paths.get(a[0]), res = Paths.get(a[1]), manifest = Paths.get(a[2]), committedR = Paths.get(a[3]);
        Path srcOut = Paths.get(a[4]), work = Paths.get(a[5]);
        Path assets = a.length > 6 ? Paths.get(a[6]) : null;
        // The work folder is wiped first, so nothing from an earlier run reaches aapt; the plain
        // Files.copy calls below, which would fail on an existing target, depend on this.
        deleteTree(work);
        Files.createDirectories(work);

        // 1. libraries
        Map<String, Path> libRTxt = new TreeMap<>();
        // Library res folders in sorted AAR order; each is later passed to aapt with -S, and its
        // values/ folder is scanned for names.
        List<Path> libRes = new ArrayList<>();
        List<Path> aarFiles = new ArrayList<>();
        if (Files.isDirectory(aars)) try (Stream<Path> s = Files.list(aars)) {
            // Sorting makes the order of the -S folders and the choice between equal-sized R.txt
            // files the same from run to run; a missing AAR folder leaves the list empty.
            s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aarFiles::add);
        }
        for (Path aar : aarFiles) {
            // The AAR's name without its suffix, so lib-1.2.aar is unpacked into work/aar/lib-1.2.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve("aar").resolve(name);
            // Stays null if the AAR has no manifest or the manifest has no package attribute; its
            // R.txt is then never used for a library R.
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        // Only the first package="..." in the manifest text is taken.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        Path p = dir.resolve("R.txt");
                        Files.createDirectories(dir);
                        Files.write(p, read(zip, e).getBytes(StandardCharsets.UTF_8));
                    } else if (n.startsWith("res/")) {
                        String[] parts = n.split("/");
                        if (parts.length != 3 || tooNew(parts[1])) continue;
                        Path p = dir.resolve(n);
                        Files.createDirectories(p.getParent());
                        // XML is patched by fixXml with its folder name; other files such as
                        // images are copied byte for byte.
                        if (n.endsWith(".xml")) Files.write(p, fixXml(read(zip, e), parts[1]).getBytes(StandardCharsets.UTF_8));
                        else try (InputStream in = zip.getInputStream(e)) { Files.copy(in, p); }
                    }
                }
            }
            // A library is added only if at least one res entry survived the filters.
            if (Files.isDirectory(dir.resolve("res"))) libRes.add(dir.resolve("res"));
            if (pkg != null && Files.exists(dir.resolve("R.txt"))) {
                Path prev = libRTxt.get(pkg);
                // When two AARs declare the same package, the larger R.txt wins: with 900 and 1200
                // bytes the 1200-byte file is kept in either order, and on a tie the first in
                // sorted order stays.
                if (prev == null || Files.size(dir.resolve("R.txt")) > Files.size(prev)) libRTxt.put(pkg, dir.resolve("R.txt"));
            }
        }

        // 2. the app's res/ with its ids pinned
        Map<String, Map<String, String>> committed = parseJavaR(committedR);
        // aapt reads this copy instead of res/, so public.xml can be added without touching the
        // sources.
        Path appRes = work.resolve("app-res");
        // Resource type to defined names; the TreeMap keeps public.xml in a stable order.
        Map<String, Set<String>> defined = new TreeMap<>();
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path t = appRes.resolve(res.relativize(p).toString());
                Files.createDirectories(t.getParent());
                // No REPLACE_EXISTING is needed because the work folder was just wiped.
                Files.copy(p, t);
                String folder = p.getParent().getFileName().toString();
                // The type is the folder name up to the first dash: drawable-hdpi gives drawable,
                // and values-ar gives values.
                String type = folder.split("-")[0];
                if (type.equals("values")) {
                    // A values file can define many names, so they are taken from its tags rather
                    // than from its file name.
                    valueNames(Files.readString(p), defined);
                } else if (!p.getFileName().toString().startsWith(".")) {
                    // Files whose names start with a dot are skipped; any other file defines its
                    // folder's type under its name up to the first dot, so ic_back.9.png gives
                    // drawable ic_back.
                    defined.computeIfAbsent(type, k -> new TreeSet<>()).add(p.getFileName().toString().replaceAll("\\..*$", ""));
                    if (p.toString().endsWith(".xml")) {
                        // Every @+id/ in an app XML counts as an app-defined id; dots are allowed,
                        // so @+id/tab.home gives tab.home.
                        Matcher m = Pattern.compile("@\\+id/([\\w.]+)").matcher(Files.readString(p));
                        while (m.find()) defined.computeIfAbsent("id", k -> new TreeSet<>()).add(m.group(1));
                    }
                }
            }
        }
        // the committed R.java also holds a few names that only a library's res/ defines
        for (Path lib : libRes) if (Files.isDirectory(lib.resolve("values"))) try (Stream<Path> s = Files.list(lib.resolve("values"))) {
            // Only each library's unqualified values/ folder is scanned; its names get a public
            // entry only if the committed R.java has an id for them.
            for (Path p : s.collect(Collectors.toList())) valueNames(Files.readString(p), defined);
        }
        // Each name that has a committed id is turned into a public entry here.
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            // A type missing from the committed R.java gives an empty map, so none of its names is
            // pinned.
            Map<String, String> ids = committed.getOrDefault(e.getKey(), Map.of());
            for (String n : e.getValue()) {
                // R.java fields use underscores where resource names use dots, so Theme.App is
                // looked up as Theme_App.
                String id = ids.get(n.replace('.', '_'));
                // A name with no committed id is left for aapt to number.
                if (id == null) continue;
                // aapt v1 checks public.xml before the layouts add their @+id names
                if (e.getKey().equals("id")) pub.append("  <item type=\"id\" name=\"").append(n).append("\"/>\n");
                // The committed value is decimal and is written in hex: 2131230720 becomes
                // 0x7f080000.
                pub.append("  <public type=\"").append(e.getKey()).append("\" name=\"").append(n)
                        .append("\" id=\"0x").append(Integer.toHexString(Integer.parseInt(id))).append("\"/>\n");
            }
        }
        Files.createDirectories(appRes.resolve("values"));
        // Written after all copies, so it replaces any public.xml that came from res/values.
        Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n").toString());

        // 3. aapt
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", appRes.toString()));
        // Library folders follow the app folder in the same sorted order as libRes.
        for (Path p : libRes) { cmd.add("-S"); cmd.add(p.toString()); }
        // Assets are passed only when the argument is given and names an existing folder.
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path gen = work.resolve("gen");
        Files.createDirectories(gen);
        // -F writes the package, -J writes aapt's R.java into gen, and --output-text-symbols
        // writes the R.txt that step 4 reads from the work folder.
        cmd.addAll(List.of("-F", work.resolve("resources.ap_").toString(), "-J", gen.toString(), "--output-text-symbols", work.toString()));
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to this console through inheritIO; any nonzero exit stops the build
        // here.
        if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // 4. R classes
        Map<String, Map<String, String[]>> fin = parseRTxt(work.resolve("R.txt"));
        // app gets fresh inner maps, so adding committed names below leaves fin untouched for the
        // library R classes.
        Map<String, Map<String, String[]>> app = new TreeMap<>();
        for (Map.Entry<String, Map<String, String[]>> e : fin.entrySet()) app.put(e.getKey(), new TreeMap<>(e.getValue()));
        // A committed name is added only where aapt produced none (putIfAbsent), so aapt's id
        // wins; a value starting with "{" is written as int[], any other as int.
        for (Map.Entry<String, Map<String, String>> e : committed.entrySet()) {
            Map<String, String[]> t = app.computeIfAbsent(e.getKey(), k -> new TreeMap<>());
            for (Map.Entry<String, String> f : e.getValue().entrySet())
                t.putIfAbsent(f.getKey(), new String[]{f.getValue().startsWith("{") ? "int[]" : "int", f.getValue()});
        }
        // Written to the app's package name, which the loop below skips, so no library R
        // overwrites it.
        writeR(srcOut, "com.pelrinia.abudhabimasters", app);
        for (Map.Entry<String, Path> e : libRTxt.entrySet()) {
            if (e.getKey().equals("com.pelrinia.abudhabimasters")) continue;
            // own is the library's original R.txt; each of its names takes the final id from fin
            // when aapt produced one, or keeps the library's own value otherwise.
            Map<String, Map<String, String[]>> own = parseRTxt(e.getValue()), lib = new TreeMap<>();
            for (Map.Entry<String, Map<String, String[]>> t : own.entrySet()) {
                Map<String, String[]> m = lib.computeIfAbsent(t.getKey(), k -> new TreeMap<>());
                for (Map.Entry<String, String[]> f : t.getValue().entrySet()) {
                    String[] v = fin.getOrDefault(t.getKey(), Map.of()).get(f.getKey());
                    m.put(f.getKey(), v != null ? v : f.getValue());
                }
            }
            writeR(srcOut, e.getKey(), lib);
        }
    }

    /** Adds each resource that a values/ file defines to type -> names. */
    static void valueNames(String xml, Map<String, Set<String>> defined) {
        // Only the listed element tags are matched, so attr and declare-styleable entries are
        // never pinned.
        Matcher m = Pattern.compile("<(string|color|dimen|bool|integer|style|string-array|array|integer-array|plurals|item)\\b([^>]*)>").matcher(xml);
        while (m.find()) {
            // The name is searched only inside the tag's own attributes; a tag without one, such
            // as an item inside a style, is skipped.
            Matcher nm = Pattern.compile("\\bname=\"([^\"]+)\"").matcher(m.group(2));
            if (!nm.find()) continue;
            String t = m.group(1);
            if (t.equals("item")) {
                Matcher ty = Pattern.compile("\\btype=\"([^\"]+)\"").matcher(m.group(2));
                // An item counts only if it has a type attribute, which then becomes the type:
                // item type="id" name="x" adds id x.
                if (!ty.find()) continue;
                t = ty.group(1);
            }
            // Any type ending in array, including an item's type, is recorded as array.
            if (t.endsWith("array")) t = "array";
            defined.computeIfAbsent(t, k -> new TreeSet<>()).add(nm.group(1));
        }
    }

    static boolean tooNew(String folder) {
        // Each dash-separated qualifier is checked, so drawable-night-v31 is too new and
        // values-v21 is not; a bare "v" does not match v\d+.
        for (String q : folder.split("-")) if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) > MAX_API) return true;
        return false;
    }

    /**
     * Three rewrites run in order: id tags, then format on android: attrs, then removal of each
     * attribute in MISSING_ANDROID_ATTRS.
     */
    static String fixXml(String s, String folder) {
        // Only id tags whose sole attribute is name are rewritten: <id name="a"/> becomes <item
        // type="id" name="a"/>.
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Inside each attr tag named android:..., the format attribute is removed;
        // quoteReplacement keeps any $ or \ in the tag text literal.
        Matcher m = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        s = m.appendTail(b).toString();
        for (String attr : MISSING_ANDROID_ATTRS) {
            // Drops the attribute from any element, then a style item that sets it, then a
            // self-closing attr declaration of it.
            s = s.replaceAll("\\s+android:" + attr + "=\"[^\"]*\"", "");
            s = s.replaceAll("<item\\s+name=\"android:" + attr + "\"[^>]*>[^<]*</item>", "");
            s = s.replaceAll("<attr\\s+name=\"android:" + attr + "\"\\s*/>", "");
        }
        return s;
    }

    /** type -> name -> value ("123" or "{1,2}") of a javac-style R.java. */
    static Map<String, Map<String, String>> parseJavaR(Path p) throws IOException {
        Map<String, Map<String, String>> out = new TreeMap<>();
        // Without a committed R.java nothing is pinned, and the app's R holds only aapt's symbols.
        if (!Files.exists(p)) return out;
        String type = null;
        for (String line : Files.readAllLines(p)) {
            Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
            // A line declaring a nested class sets the current type; the outer class R is skipped,
            // and only declarations on one line are recognised.
            if (c.find() && !c.group(1).equals("R")) { type = c.group(1); continue; }
            Matcher f = Pattern.compile("public static (?:final )?int(\\[\\])? (\\S+) = (.+);").matcher(line);
            // Fields seen before any nested class are ignored; spaces are removed from the value,
            // so "{ 1, 2 }" is stored as "{1,2}".
            if (f.find() && type != null) out.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(2), f.group(3).replace(" ", ""));
        }
        return out;
    }

    /** type -> name -> {javaType, value} of an aapt R.txt. */
    static Map<String, Map<String, String[]>> parseRTxt(Path p) throws IOException {
        Map<String, Map<String, String[]>> out = new TreeMap<>();
        for (String line : Files.readAllLines(p)) {
            // Each line is javaType, type, name, value, split into at most four parts so that an
            // array value keeps its spaces: "int[] styleable Foo { 0x1, 0x2 }" gives styleable/Foo
            // = {int[], "{ 0x1, 0x2 }"}.
            String[] f = line.trim().split(" ", 4);
            // Lines with fewer than four fields are skipped; a missing file throws.
            if (f.length < 4) continue;
            out.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], new String[]{f[0], f[3].trim()});
        }
        return out;
    }

    static void writeR(Path srcOut, String pkg, Map<String, Map<String, String[]>> symbols) throws IOException {
        // Fields are written as public static, not final.
        StringBuilder b = new StringBuilder("package ").append(pkg).append(";\n\n/** Written by the build's resource step. */\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String[]>> t : symbols.entrySet()) {
            b.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String[]> f : t.getValue().entrySet()) {
                String v = f.getValue()[1];
                // Only the whitespace just inside the braces is trimmed, so "{ 0x1, 0x2 }" becomes
                // "{0x1, 0x2}".
                if (v.startsWith("{")) v = "{" + v.substring(1, v.length() - 1).trim() + "}";
                b.append("    public static ").append(f.getValue()[0]).append(' ').append(f.getKey()).append(" = ").append(v).append(";\n");
            }
            b.append("  }\n");
        }
        // The folder path follows the package, so a.b gives a/b/R.java under srcOut.
        Path out = srcOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, b.append("}\n").toString());
    }

    static String read(ZipFile z, ZipEntry e) throws IOException {
        // The whole entry is read and decoded as UTF-8.
        try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    static void deleteTree(Path p) throws IOException {
        // A missing path is a no-op.
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is empty when it is
            // deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
