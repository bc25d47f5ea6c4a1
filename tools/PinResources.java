// Build step: the given R.java stays the app's R, so every resource keeps the value it gives.
// Writes <out>/values/public.xml (each resource that the res dirs define and R.java names, pinned to
// R.java's value) and <out>/values/ids.xml (every id of R.java, declared so that it can be pinned).
// Fails when the first res dir (the app's own) defines a name that R.java lacks: aapt would give it
// a number that R.java gives to another.
// Usage: java tools/PinResources.java <R.java> <out dir> <app res dir> [other res dirs...]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class PinResources {
    static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (-?\\d+);");
    static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|style|array|integer|bool|attr|drawable|plurals|item)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Map<String, Map<String, Integer>> r = readR(Paths.get(args[0]));
        Path out = Paths.get(args[1]);
        Map<String, String> pinned = new TreeMap<>();   // "type/name" -> xml line
        List<String> unknown = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            Path res = Paths.get(args[i]);
            if (!Files.isDirectory(res)) continue;
            for (String[] def : defined(res)) {
                String type = def[0], name = def[1];
                Integer value = r.getOrDefault(type, Map.of()).get(name.replace('.', '_'));
                if (value == null) {
                    if (i == 2 && !type.equals("id")) unknown.add(type + "/" + name);
                    continue;
                }
                pinned.put(type + "/" + name, String.format(
                        "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>", type, name, value));
            }
        }
        if (!unknown.isEmpty()) {
            System.err.println("res/ defines names that R.java lacks: " + unknown);
            System.exit(1);
        }
        StringBuilder ids = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Integer> id : r.getOrDefault("id", Map.of()).entrySet()) {
            ids.append("  <item type=\"id\" name=\"").append(id.getKey()).append("\"/>\n");
            pinned.put("id/" + id.getKey(), String.format(
                    "  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>", id.getKey(), id.getValue()));
        }
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/ids.xml"), ids + "</resources>\n");
        Files.writeString(out.resolve("values/public.xml"),
                "<resources>\n" + String.join("\n", pinned.values()) + "\n</resources>\n");
    }

    static Map<String, Map<String, Integer>> readR(Path rJava) throws IOException {
        Map<String, Map<String, Integer>> r = new HashMap<>();
        String type = null;
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = FIELD.matcher(line);
            if (f.find() && type != null && !type.equals("styleable")) {
                r.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.parseInt(f.group(2)));
            }
        }
        return r;
    }

    /** Every {type, name} that a res dir defines: one per file in the file types, and values/ entries. */
    static List<String[]> defined(Path res) throws IOException {
        List<String[]> defs = new ArrayList<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String file = f.getFileName().toString();
                if (!dir.equals("values")) {
                    defs.add(new String[] {dir, file.replaceAll("(\\.9)?\\.[^.]+$", "")});
                    continue;
                }
                String xml = Files.readString(f, StandardCharsets.UTF_8).replaceAll("(?s)<!--.*?-->", "");
                Matcher m = VALUE.matcher(xml);
                while (m.find()) {
                    Matcher n = NAME.matcher(m.group(2));
                    if (!n.find() || n.group(1).startsWith("android:")) continue;
                    String tag = m.group(1);
                    if (tag.equals("item")) {
                        Matcher t = TYPE.matcher(m.group(2));
                        if (!t.find()) continue;   // an item of a style or array
                        tag = t.group(1);
                    }
                    if (tag.endsWith("array")) tag = "array";
                    defs.add(new String[] {tag, n.group(1)});
                }
            }
        }
        return defs;
    }
}
