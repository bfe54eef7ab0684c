// Stand-in for the B4A runtime's File keyword (files of the assets and of the internal folder), written from its callers here.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Text files are UTF-8. A map file holds one "key=value" line per entry, with \\, \n, \r and = escaped. */
public class File {
    private static final String ASSETS_DIR = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    /** An asset when dir is the assets dir, else the file dir/fileName. */
    public static InputStream open(String dir, String fileName) throws IOException {
        if (ASSETS_DIR.equals(dir))
            return BA.applicationContext.getAssets().open(fileName);
        return new java.io.FileInputStream(new java.io.File(dir, fileName));
    }

    public static boolean Exists(String dir, String fileName) {
        if (!ASSETS_DIR.equals(dir))
            return new java.io.File(dir, fileName).exists();
        try {
            open(dir, fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        InputStream in = open(dir, fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static void WriteString(String dir, String fileName, String text) throws IOException {
        OutputStream out = new FileOutputStream(new java.io.File(dir, fileName));
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** The file's lines (\n or \r\n), without a last empty one. */
    public static List ReadList(String dir, String fileName) throws IOException {
        List list = new List();
        list.Initialize();
        String text = ReadString(dir, fileName);
        if (text.length() == 0)
            return list;
        for (String line : text.split("\r?\n"))
            list.Add(line);
        return list;
    }

    /**
     * B4A's WriteMap uses the Java properties format; this stub writes plain UTF-8 key=value lines
     * with no header and no escapes beyond those named above.
     */
    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
            sb.append(escape(BA.ObjectToString(e.getKey()))).append('=')
                    .append(escape(BA.ObjectToString(e.getValue()))).append('\n');
        }
        WriteString(dir, fileName, sb.toString());
    }

    /** A new map of the file's entries; keys and values are strings. */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        Map map = new Map();
        map.Initialize();
        // Unlike B4A, which reads the Java properties format, this stub splits only on \n and
        // skips no comment lines, so a line starting with # becomes a key and a \r before the \n
        // stays at the end of the value.
        for (String line : ReadString(dir, fileName).split("\n")) {
            if (line.length() == 0)
                continue;
            int eq = separatorIndex(line);
            if (eq < 0)
                map.Put(unescape(line), "");
            else
                map.Put(unescape(line.substring(0, eq)), unescape(line.substring(eq + 1)));
        }
        return map;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("=", "\\=");
    }

    /** The first '=' that is not escaped. */
    private static int separatorIndex(String line) {
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\')
                i++;
            else if (c == '=')
                return i;
        }
        return -1;
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char next = s.charAt(++i);
                sb.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
