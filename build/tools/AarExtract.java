import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Puts the classes of every AAR in a folder on a module's class path: extracts each AAR's
 * classes.jar and libs/*.jar into the output folder. Maven resolves AARs but never puts them on a
 * class path. Usage: java AarExtract.java <aar dir> <classes dir>
 */
public class AarExtract {
    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]), out = Paths.get(args[1]);
        Files.createDirectories(out);
        if (!Files.isDirectory(aars)) return;
        Path stamp = out.resolve(".aars-extracted");
        java.util.TreeSet<String> sig = new java.util.TreeSet<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : ds) sig.add(aar.getFileName() + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis());
        }
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), "UTF-8").equals(sig.toString())) return;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : ds) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(e)) { unjar(in, out); }
                        }
                    }
                }
            }
        }
        Files.write(stamp, sig.toString().getBytes("UTF-8"));
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")
                    || n.endsWith("module-info.class")) continue;
            Path p = out.resolve(n).normalize();
            if (!p.startsWith(out)) continue;
            Files.createDirectories(p.getParent());
            Files.copy(jar, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
