// Stand-in for the service's file host: course databases, contents, test pages and uploaded files.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.StandInServer.*;

/** Files under /files/: what the app uploaded, each course's database, its contents and test pages. */
final class Files {
    static final Map<String, byte[]> sFiles = new ConcurrentHashMap<>();

    static void put(String path, byte[] data) {
        sFiles.put(path, data);
    }

    static byte[] serve(String[] raw) throws Exception {
        String path = java.net.URLDecoder.decode(String.join("/", Arrays.copyOfRange(raw, 1, raw.length)), "UTF-8");
        byte[] data = sFiles.get(path);
        if (data != null) return data;
        String kind = raw.length > 2 ? raw[1] : "";
        String name = path.substring(kind.length() + 1);
        String base = name.replaceFirst("\\.[a-z0-9]+$", "");
        switch (kind) {
            case "course":
                return CourseDb.zip(base);
            case "solution":
            case "paper": {
                JsonObject t = first("dynamicTests", "TestCode", base);
                if (t == null) break;
                return Tests.paper(t, kind.equals("solution")).getBytes(StandardCharsets.UTF_8);
            }
            case "report": {
                String[] ua = base.split("/");
                StringBuilder html = new StringBuilder("<html><body><h3>Report</h3>");
                for (JsonElement e : Tests.attempts(ua[0], ua[ua.length - 1])) {
                    JsonObject a = e.getAsJsonObject().getAsJsonObject("OTSAP");
                    html.append("<p>Attempt ").append(str(a, "AttemptNumber")).append(": ").append(str(a, "MarksObtained"))
                            .append(" of ").append(str(a, "TotalMarks")).append("</p>");
                }
                return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            }
            case "content":
                for (JsonElement e : table("courses"))
                    for (JsonElement pc : e.getAsJsonObject().getAsJsonArray("contentstructure")) {
                        JsonObject content = pc.getAsJsonObject();
                        String url = str(content, "pcfileurl");
                        if (url.isEmpty() || !name.startsWith(url.replaceFirst("\\.m3u8$", ""))) continue;
                        if (name.equals(url) && url.endsWith(".m3u8")) return manifest(url).getBytes(StandardCharsets.UTF_8);
                        return ("Part " + name + " of " + str(content, "pcn")).getBytes(StandardCharsets.UTF_8);
                    }
                for (JsonElement b : table("books"))
                    if (name.startsWith("books/" + str(b.getAsJsonObject(), "bookid") + "/"))
                        return ("Book " + str(b.getAsJsonObject(), "name") + ": " + name).getBytes(StandardCharsets.UTF_8);
                break;
            default:
                break;
        }
        throw error(404, "No such file", 404);
    }

    /** An HLS playlist of two ten-second parts, named after the content's file. */
    static String manifest(String url) {
        String stem = url.substring(url.lastIndexOf('/') + 1).replace(".m3u8", "");
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:10.0,\n" + stem + "0.ts\n#EXTINF:10.0,\n" + stem + "1.ts\n#EXT-X-ENDLIST\n";
    }

    /** The 16-byte AES key of a content (what get_video_key hands the player). */
    static byte[] videoKey(String pcc) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(("key:" + pcc).getBytes(StandardCharsets.UTF_8)), 16);
    }

    /** The store's web page: what the user has and that nothing is paid for here. */
    static byte[] store(String query) {
        StringBuilder html = new StringBuilder("<html><body><h3>Store</h3>");
        for (JsonElement e : table("products")) {
            JsonObject p = e.getAsJsonObject();
            html.append("<p>").append(str(p, "ProductName")).append(" - ").append(str(p, "PlanPrice")).append(" - not paid</p>");
        }
        return html.append("<p>").append(query == null ? "" : query.replace("<", "")).append("</p></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }
}
