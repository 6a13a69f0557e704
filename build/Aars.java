import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by the pom: Maven puts no AAR on a class path, so this unzips the classes of each
 * AAR into target/classes (those only the tests need into target/test-classes), then runs aapt on
 * the app's res and the libraries' res, making R.java and target/resources.ap_, and tells
 * Robolectric where both are.
 * Arguments: the project folder, the runtime AARs and the test AARs (path-separator lists).
 */
public class Aars {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Set<String> main = split(args[1]);
        Set<String> test = split(args[2]);
        test.removeAll(main);

        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String aar : main) {
            Path res = unpack(new File(aar), target.resolve("classes"), target.resolve("aar"));
            if (res != null) {
                command.add("-S");
                command.add(res.toString());
                String name = packageOf(res.getParent().resolve("AndroidManifest.xml"));
                // androidx.cardview.R is the app's own file: its ids are pinned in values/public.xml
                if (!name.equals("androidx.cardview")) {
                    packages.add(name);
                }
            }
        }
        for (String aar : test) {
            unpack(new File(aar), target.resolve("test-classes"), null);
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        command.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n");
    }

    static Set<String> split(String list) {
        Set<String> set = new LinkedHashSet<>();
        for (String path : list.split(File.pathSeparator)) {
            if (path.endsWith(".aar")) {
                set.add(path);
            }
        }
        return set;
    }

    /**
     * Puts the AAR's classes.jar and libs/*.jar contents into classes, and, when resDir is given,
     * its manifest and res/ into resDir/(AAR name). Returns that res folder if it holds files.
     */
    static Path unpack(File aar, Path classes, Path resDir) throws IOException {
        Path out = resDir == null ? null : resDir.resolve(aar.getName().replace(".aar", ""));
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzipClasses(zip.getInputStream(entry), classes);
                } else if (out != null && (name.startsWith("res/") || name.equals("AndroidManifest.xml"))) {
                    hasRes |= name.startsWith("res/");
                    copy(zip.getInputStream(entry), out.resolve(name));
                }
            }
        }
        return hasRes ? out.resolve("res") : null;
    }

    static void unzipClasses(InputStream jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                    copy(in, classes.resolve(entry.getName()));
                }
            }
        }
    }

    static void copy(InputStream in, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher matcher = PACKAGE.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!matcher.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return matcher.group(1);
    }
}
