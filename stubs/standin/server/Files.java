// Stand-in for the service's file host: course databases, book packages, contents, test pages and uploaded files.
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
                if (name.endsWith(".pdf")) { // the OMR test's question paper
                    StringBuilder lines = new StringBuilder(str(t, "TestName"));
                    for (JsonElement e : Tests.questionsOf(t)) {
                        JsonObject q = e.getAsJsonObject();
                        lines.append('\n').append(str(q, "QuestionNo")).append(". ").append(str(q, "QuestionText")).append('\n');
                        if (q.has("Options"))
                            for (JsonElement o : q.getAsJsonObject("Options").getAsJsonArray("OptionItems"))
                                lines.append("   ").append((char) ('A' + Integer.parseInt(str(o.getAsJsonObject(), "Id")) - 1)).append(". ").append(str(o.getAsJsonObject(), "Value"));
                    }
                    return pdf(lines.toString());
                }
                return Tests.paper(t, kind.equals("solution")).getBytes(StandardCharsets.UTF_8);
            }
            case "report": {
                String[] ua = base.split("/");
                StringBuilder html = new StringBuilder("<html><body onload=\"if (window.Android) Android.onPageLoadComplete()\"><h3>Report</h3>");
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
                        if (url.endsWith(".m3u8") && (name.equals(url) || name.startsWith(stem(url) + "/"))) {
                            byte[] hls = hls(content, name.equals(url) ? MASTER : name.substring(stem(url).length() + 1));
                            if (hls != null) return hls;
                        } else if (!url.isEmpty() && name.equals(url)) {
                            return url.endsWith(".pdf") ? pdf(str(content, "pcdn")) : ("File " + name + " of " + str(content, "pcn")).getBytes(StandardCharsets.UTF_8);
                        }
                    }
                for (JsonElement b : table("books")) {
                    String dir = "books/" + str(b.getAsJsonObject(), "bookid") + "/";
                    if (!str(b.getAsJsonObject(), "dburl").isEmpty() && name.equals(dir + str(b.getAsJsonObject(), "dburl")))
                        return BookDb.zip(b.getAsJsonObject());
                    // a book's cover: a plain placeholder picture
                    if (!str(b.getAsJsonObject(), "thumbnail").isEmpty() && name.equals(dir + str(b.getAsJsonObject(), "thumbnail")))
                        try (java.io.InputStream in = Files.class.getResourceAsStream("cover.png")) {
                            return in.readAllBytes();
                        }
                    if (name.startsWith(dir))
                        return ("Book " + str(b.getAsJsonObject(), "name") + ": " + name).getBytes(StandardCharsets.UTF_8);
                }
                break;
            default:
                break;
        }
        throw error(404, "No such file", 404);
    }

    /** The master playlist's name, as the app's offline copy expects it. */
    static final String MASTER = "manifest(format=m3u8-aapl)";

    /** A lecture's folder of HLS files: "phy/inertia.m3u8" serves under "phy/inertia/". */
    static String stem(String url) {
        return url.replaceFirst("\\.m3u8$", "");
    }

    /**
     * A lecture's HLS files under its folder: the master playlist naming each rendition of data.json "hls"
     * as <dir>/index.m3u8, each rendition's playlist of chunks covering the lecture's duration (Dimension3,
     * in minutes), and the chunks (one MPEG-TS packet each); null for any other name.
     */
    static byte[] hls(JsonObject content, String rest) {
        JsonObject hls = sData.getAsJsonObject("hls");
        int step = hls.get("chunkSeconds").getAsInt();
        int seconds = 60 * Integer.parseInt(str(content, "dim3val").isEmpty() ? "1" : str(content, "dim3val"));
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        for (JsonElement e : hls.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject();
            String dir = str(v, "dir");
            m3u8.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(str(v, "BANDWIDTH")).append(",RESOLUTION=").append(str(v, "RESOLUTION"))
                    .append('\n').append(dir).append("/index.m3u8\n");
            if (rest.equals(dir + "/index.m3u8")) {
                StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + step + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0, at = 0; at < seconds; i++, at += step)
                    list.append("#EXTINF:").append(Math.min(step, seconds - at)).append(".0,\nseg").append(i).append(".ts\n");
                return list.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
            }
            if (rest.matches(java.util.regex.Pattern.quote(dir) + "/seg\\d+\\.ts") && Integer.parseInt(rest.substring(dir.length() + 4, rest.length() - 3)) * step < seconds) {
                byte[] packet = new byte[188];
                Arrays.fill(packet, (byte) 0xFF);
                packet[0] = 0x47;
                byte[] label = (str(content, "pcc") + " " + rest).getBytes(StandardCharsets.UTF_8);
                System.arraycopy(label, 0, packet, 4, Math.min(label.length, 184));
                return packet;
            }
        }
        return rest.equals(MASTER) ? m3u8.toString().getBytes(StandardCharsets.UTF_8) : null;
    }

    /** A one-page PDF document showing the title, a line for each of its lines. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "").replace("\n", ") Tj 0 -24 Td (") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The 16-byte AES key of a content (what get_video_key hands the player). */
    static byte[] videoKey(String pcc) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(("key:" + pcc).getBytes(StandardCharsets.UTF_8)), 16);
    }

    /**
     * The store's web page for the address's token, course and product (each optional): the user
     * of the token, and the products and test series on sale for that course or that product,
     * none paid for here unless a test marked it so.
     */
    static byte[] store(String query) throws Exception {
        Map<String, String> args = new java.util.HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            args.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String user = String.valueOf(sTokens.get(args.getOrDefault("token", "")));
        JsonObject who = first("users", "UserCode", user);
        StringBuilder html = new StringBuilder("<html><body onload=\"if (window.Android) Android.onPageLoadComplete()\"><h3>Store</h3><p>")
                .append(who == null ? "Not signed in" : str(who, "FirstName") + " " + str(who, "LastName")).append("</p>");
        for (String table : new String[]{"products", "testSeries"})
            for (JsonElement e : rows(table, "CourseCode", args.getOrDefault("course", ""), "ProductCode", args.getOrDefault("product", ""))) {
                JsonObject p = e.getAsJsonObject();
                html.append("<p>").append(str(p, "ProductName")).append(" - ").append(str(p, "PlanPrice"))
                        .append(sPaid.contains(user + "/" + str(p, "ProductCode")) ? " - paid" : " - not paid").append("</p>");
            }
        // the app shows its loader until the page says it has loaded, and opens the store with Back disabled and
        // no header: the page closes through the app's bridge
        html.append("<button onclick=\"Android.onBackClick()\">Close</button>");
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }
}
