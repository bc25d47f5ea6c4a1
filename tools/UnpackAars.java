// Build step: Maven puts no AAR on a class path. This unzips each AAR's classes.jar into the
// build's output (the test-only ones into the test output) and each AAR's res/ beside it.
// Usage: java tools/UnpackAars.java <dir of .aar> <classes dir> <test classes dir> [test-only aar names...]
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[0]);
        Set<String> testOnly = new HashSet<>(Arrays.asList(args).subList(3, args.length));
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path classes = Paths.get(testOnly.contains(name) ? args[2] : args[1]);
                try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        if (e.getName().equals("classes.jar")) {
                            unzip(new ZipInputStream(zip), classes);
                        } else if (e.getName().startsWith("res/") && !e.isDirectory()) {
                            copy(zip, dir.resolve(name).resolve(e.getName()));
                        }
                    }
                }
            }
        }
    }

    static void unzip(ZipInputStream jar, Path dest) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) copy(jar, dest.resolve(e.getName()));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.write(to, in.readNBytes(Integer.MAX_VALUE));
    }
}
