import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Copies the sources that the build compiles into one folder: each source folder but the files
 * that the exclude list names (glob patterns relative to the source folder; # starts a comment).
 * Usage: java CopySources.java <exclude list> <out dir> <source dir>...
 */
public class CopySources {
    public static void main(String[] a) throws IOException {
        List<PathMatcher> excludes = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(a[0]))) {
            String glob = line.replaceAll("#.*", "").trim();
            if (!glob.isEmpty()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
        }
        Path out = Paths.get(a[1]);
        for (int i = 2; i < a.length; i++) {
            Path src = Paths.get(a[i]);
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> s = Files.walk(src)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path rel = src.relativize(p);
                    if (excludes.stream().anyMatch(m -> m.matches(rel))) continue;
                    Path t = out.resolve(rel.toString());
                    Files.createDirectories(t.getParent());
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
