import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Compiles the app's resources together with the resources of every library (AAR) with
 * Debian's aapt (v1), and writes:
 *  - R.java for the app package and for every library package that has resources (--extra-packages),
 *    except the packages whose R.java is committed under committedR,
 *  - the binary resource package (resources.ap_, with the app's assets) that Robolectric loads,
 *  - com/android/tools/test_config.properties, which points Robolectric at both.
 * Usage: java AaptPackage.java key=value ...  (see the keys read below)
 */
public class AaptPackage {
    public static void main(String[] a) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
        String aapt = o.getOrDefault("aapt", "aapt");
        Path framework = Paths.get(o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
        Path manifest = Paths.get(o.get("manifest")).toAbsolutePath();
        Path appRes = Paths.get(o.get("res"));
        Path work = Paths.get(o.get("work"));
        Path gen = Paths.get(o.get("gen"));
        Path apk = Paths.get(o.get("apk")).toAbsolutePath();
        Path testConfig = Paths.get(o.get("testConfig"));
        int maxApi = Integer.parseInt(o.getOrDefault("maxApi", "29"));
        String appPackage = o.get("package");

        KNOWN_ATTRS = frameworkAttrs(aapt, framework);
        // Library resource folders: each libres root holds one folder per AAR (res/, AndroidManifest.xml, R.txt).
        List<Path> libResDirs = new ArrayList<>();
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        deleteTree(work);
        for (String root : o.getOrDefault("libres", "").split(File.pathSeparator)) {
            if (root.isEmpty() || !Files.isDirectory(Paths.get(root))) continue;
            List<Path> libs;
            try (Stream<Path> s = Files.list(Paths.get(root))) { libs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
            for (Path lib : libs) {
                Path rtxt = lib.resolve("R.txt");
                if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;   // no resources: no R class needed
                String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
                if (!pkg.equals(appPackage)) packages.add(pkg);
                Path res = lib.resolve("res");
                if (Files.isDirectory(res)) {
                    Path filtered = work.resolve("libres").resolve(lib.getFileName()).resolve("res");
                    copyFiltered(res, filtered, maxApi);
                    libResDirs.add(filtered);
                }
            }
        }
        if (!DROPPED.isEmpty()) System.out.println("AaptPackage: dropped android: attributes unknown to " + framework.getFileName() + ": " + DROPPED);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
            "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString()));
        // the app's assets go into the resource apk too: Robolectric's AssetManager reads them from there
        if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
        cmd.add("-S"); cmd.add(appRes.toString());            // first -S wins over later ones
        for (Path p : libResDirs) { cmd.add("-S"); cmd.add(p.toString()); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        System.out.println("AaptPackage: " + libResDirs.size() + " library res folders, R for " + appPackage + " + " + packages.size() + " library packages");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) { System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd)); System.exit(rc); }

        // A package whose R.java is committed keeps that file as its R class: aapt's copy goes.
        if (o.containsKey("committedR")) {
            Path committed = Paths.get(o.get("committedR"));
            try (Stream<Path> s = Files.walk(gen)) {
                for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                    if (Files.exists(committed.resolve(gen.relativize(r)))) Files.delete(r);
                }
            }
        }
        Files.createDirectories(testConfig.getParent());
        String cfg = "android_merged_manifest=" + manifest + "\n"
                   + "android_resource_apk=" + apk + "\n"
                   + "android_custom_package=" + appPackage + "\n";
        Files.write(testConfig, cfg.getBytes(StandardCharsets.UTF_8));
    }

    static String manifestPackage(Path m) throws IOException {
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        if (!x.find()) throw new IOException("no package in " + m);
        return x.group(1);
    }

    static Set<String> KNOWN_ATTRS = Set.of();

    /** Public android:attr names of the framework-res.apk that aapt links against. */
    static Set<String> frameworkAttrs(String aapt, Path framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) names.add(m.group(1));
            }
        }
        if (p.waitFor() != 0 || names.isEmpty()) throw new IOException("could not list the attributes of " + framework);
        return names;
    }

    static final Pattern STYLEABLE_ATTR = Pattern.compile("\\s*<attr\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>", Pattern.DOTALL);
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");

    /** Drops what aapt cannot link against the older framework: android:X attributes it does not know. */
    static String dropUnknownAttrs(String xml, boolean values) {
        if (values) {
            xml = removeUnknown(STYLEABLE_ATTR, xml);
            xml = removeUnknown(STYLE_ITEM, xml);
        }
        return removeUnknown(XML_ATTR, xml);
    }

    static String removeUnknown(Pattern p, String xml) {
        Matcher m = p.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            boolean drop = !KNOWN_ATTRS.contains(m.group(1));
            if (drop) DROPPED.add(m.group(1));
            m.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static final Set<String> DROPPED = new TreeSet<>();

    static final Pattern API = Pattern.compile("(^|-)v(\\d+)($|-)");

    /** Copies a res folder, leaving out resource folders qualified for an API level above maxApi
     *  (aapt only knows the attributes of the framework-res.apk it links against). */
    static void copyFiltered(Path from, Path to, int maxApi) throws IOException {
        try (Stream<Path> dirs = Files.list(from)) {
            for (Path d : (Iterable<Path>) dirs::iterator) {
                String name = d.getFileName().toString();
                Matcher m = API.matcher(name);
                if (m.find() && Integer.parseInt(m.group(2)) > maxApi) continue;
                Path target = to.resolve(name);
                Files.createDirectories(target);
                try (Stream<Path> files = Files.list(d)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        Path t = target.resolve(f.getFileName().toString());
                        if (f.toString().endsWith(".xml")) {
                            boolean values = name.startsWith("values");
                            String x = Files.readString(f);
                            // aapt2 shorthand that aapt v1 rejects ("Found tag id where item is expected")
                            if (values) x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
                            Files.writeString(t, dropUnknownAttrs(x, values));
                        } else {
                            Files.copy(f, t);
                        }
                    }
                }
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
