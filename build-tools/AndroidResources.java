// Build tool (JDK only, run by exec-maven-plugin in generate-sources):
// explodes the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their classes on the
// class path, compiles and links all res/ with Debian's aapt2 against framework-res.apk, writes R.java for the
// app package, for the other R packages of the app (same table) and for each AAR package (its own R.txt
// symbols with the linked values), and writes the test_config.properties that Robolectric reads.
// Usage: java AndroidResources.java <basedir> <app.package> <extra:packages>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, target, android;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        String appPackage = args[1];
        List<String> extraPackages = new ArrayList<>();
        if (args.length > 2) for (String p : args[2].split("[:,]")) if (!p.isBlank()) extraPackages.add(p.trim());
        target = base.resolve("target");
        android = target.resolve("android");
        Files.createDirectories(android.resolve("compiled"));
        Files.createDirectories(target.resolve("tmp"));

        List<String> flats = new ArrayList<>();
        Map<String, Path> libraryRTxt = new TreeMap<>();
        for (String scope : new String[]{"main", "test"}) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) { ds.forEach(aars::add); }
            Collections.sort(aars);
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            Files.createDirectories(classes);
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path exploded = android.resolve("exploded").resolve(name);
                Path stamp = exploded.resolve(".stamp");
                if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                    deleteTree(exploded);
                    unzip(aar, exploded);
                    Files.writeString(stamp, "");
                }
                Path classesJar = exploded.resolve("classes.jar");
                if (Files.exists(classesJar)) unzipClasses(classesJar, classes);
                Path libs = exploded.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path jar : ds) unzipClasses(jar, classes);
                    }
                }
                if (!scope.equals("main")) continue;
                Path res = exploded.resolve("res");
                if (Files.isDirectory(res) && hasFiles(res)) {
                    Path flat = android.resolve("compiled").resolve(name + ".flata");
                    if (!Files.exists(flat) || Files.getLastModifiedTime(flat).compareTo(Files.getLastModifiedTime(stamp)) < 0) {
                        run("aapt2", "compile", "--dir", res.toString(), "-o", flat.toString());
                    }
                    flats.add(flat.toString());
                }
                String pkg = manifestPackage(exploded.resolve("AndroidManifest.xml"));
                Path rtxt = exploded.resolve("R.txt");
                if (pkg != null && Files.exists(rtxt)) libraryRTxt.put(pkg, rtxt);
            }
        }

        // the app's own res (and stubs/res) go last so that they win
        int n = 0;
        for (Path res : new Path[]{base.resolve("stubs/res"), base.resolve("src/main/res")}) {
            if (!Files.isDirectory(res) || !hasFiles(res)) continue;
            Path flat = android.resolve("compiled").resolve("app-" + n++ + ".flata");
            Files.deleteIfExists(flat);
            run("aapt2", "compile", "--dir", res.toString(), "-o", flat.toString());
            flats.add(flat.toString());
        }

        Path apk = android.resolve("resources.ap_");
        Path rtxtOut = android.resolve("R.txt");
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", apk.toString(), "-I", FRAMEWORK,
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(), "--auto-add-overlay",
                "--output-text-symbols", rtxtOut.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); }
        for (String f : flats) { link.add("-R"); link.add(f); }
        run(link.toArray(new String[0]));

        // R.java
        Map<String, Map<String, String>> table = readRTxt(rtxtOut);
        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Set<String> full = new LinkedHashSet<>();
        full.add(appPackage);
        full.addAll(extraPackages);
        for (String pkg : full) writeR(rDir, pkg, table, null);
        for (Map.Entry<String, Path> e : libraryRTxt.entrySet()) {
            if (full.contains(e.getKey())) continue;
            Map<String, Map<String, String>> own = readRTxt(e.getValue());
            int missing = writeR(rDir, e.getKey(), table, own);
            if (missing > 0) System.out.println("[android] " + e.getKey() + ": " + missing + " R.txt symbols not in the link, written as 0");
        }

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    // type -> (name -> "int value" or "int[] {..}") in R.txt order
    static Map<String, Map<String, String>> readRTxt(Path file) throws IOException {
        Map<String, Map<String, String>> t = new TreeMap<>();
        for (String line : Files.readAllLines(file)) {
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            t.computeIfAbsent(p[1], k -> new LinkedHashMap<>()).put(p[2], p[0] + " " + p[3]);
        }
        return t;
    }

    static int writeR(Path dir, String pkg, Map<String, Map<String, String>> linked, Map<String, Map<String, String>> own)
            throws IOException {
        int missing = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("// Generated by build-tools/AndroidResources.java from the aapt2 link. Do not edit.\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        Map<String, Map<String, String>> types = own == null ? linked : own;
        for (Map.Entry<String, Map<String, String>> type : types.entrySet()) {
            sb.append("  public static final class ").append(type.getKey()).append(" {\n");
            Map<String, String> values = linked.getOrDefault(type.getKey(), Map.of());
            for (Map.Entry<String, String> sym : type.getValue().entrySet()) {
                String v = values.get(sym.getKey());
                boolean array = sym.getValue().startsWith("int[]");
                if (v == null) {
                    missing++;
                    v = array ? "int[] { }" : "int 0";
                }
                String value = v.substring(v.indexOf(' ') + 1);
                sb.append("    public static ").append(own == null ? "final " : "")
                        .append(array ? "int[] " : "int ").append(sym.getKey()).append(" = ").append(value).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path file = dir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb.toString());
        return missing;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
