/*
 * Builds the resource-id mapping for aapt2 from generated R sources, with the output path first
 * and R files after it. Each file is scanned line by line. A nested-class line sets the current
 * resource type, and each int constant below it becomes a "package:type/name" entry. Entries are
 * collected in a sorted map and written as "key = 0xXXXXXXXX" lines, so the output order does not
 * depend on input order.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the stable-ids file for aapt2 from the app's R classes, so that every resource keeps the
 * id its R constant names. Usage: java StableIds.java OUT R.java [R.java ...]
 */
public class StableIds {
    private static final Pattern CLASS = Pattern.compile("static\\s+final\\s+class\\s+(\\w+)");
    private static final Pattern FIELD = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

    public static void main(String[] args) throws IOException {
        Map<String, String> ids = new TreeMap<String, String>();
        // Arguments from index 1 on are R sources, and args[0] is only the output path; the type
        // resets for each file.
        for (int i = 1; i < args.length; i++) {
            String type = null;
            for (String line : Files.readAllLines(Paths.get(args[i]), StandardCharsets.UTF_8)) {
                Matcher c = CLASS.matcher(line);
                if (c.find()) {
                    type = c.group(1);
                    continue;
                }
                Matcher f = FIELD.matcher(line);
                // Constants before any class line are skipped, as are those in styleable, whose
                // ints are indexes into attribute arrays rather than resource ids.
                if (type == null || type.equals("styleable") || !f.find()) {
                    continue;
                }
                // Long.decode accepts both "0x7f010000" and decimal text; %08x then pads, so
                // 0x7f01 prints as 0x00007f01.
                long value = Long.decode(f.group(2));
                // A name seen again overwrites the earlier entry, so the last file given wins.
                ids.put("com.privodor.launchers10:" + type + "/" + f.group(1), String.format("0x%08x", value));
            }
        }
        PrintWriter out = new PrintWriter(args[0], "UTF-8");
        for (Map.Entry<String, String> e : ids.entrySet()) {
            out.println(e.getKey() + " = " + e.getValue());
        }
        out.close();
    }
}
