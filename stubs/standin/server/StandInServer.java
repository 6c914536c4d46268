// Stand-in for the app's web service (api root, course files): a loopback HTTP server over data.json.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers every path of the service under /api/ from data.json and from what the app has sent since
 * start (kept in memory). Start with {@link #start()}, or run main() to serve until killed.
 */
public class StandInServer {
    public static final int PORT = 8765;
    public static final String ROOT = "http://127.0.0.1:" + PORT + "/";
    /** The AES key the app sends Enc: 1 bodies under (R.string.admin_temp_key). */
    static final String TEMP_KEY = "Ach4r1yaTempK3y!";
    static final long TOKEN_LIFE_MS = 30 * 60 * 1000L;

    static HttpServer sServer;
    static JsonObject sData;
    /** token -> user code; token -> time issued. */
    static final Map<String, String> sTokens = new ConcurrentHashMap<>();
    static final Map<String, Long> sTokenTimes = new ConcurrentHashMap<>();
    /** user code + "/" + product code bought for real (only a test's own call adds one). */
    static final Set<String> sPaid = new HashSet<>();
    static final AtomicInteger sIds = new AtomicInteger(1000);

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + ROOT + "api/");
    }

    /** Starts the server, waiting up to two minutes while another process holds the port. */
    public static synchronized void start() throws IOException {
        if (sServer != null) return;
        sData = JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/standin/server/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        sTokens.clear();
        sTokenTimes.clear();
        sPaid.clear();
        Files.sFiles.clear();
        long until = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 16);
                break;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > until) throw busy;
                try { Thread.sleep(500); } catch (InterruptedException e) { throw new IOException(e); }
            }
        }
        sServer.createContext("/", StandInServer::handle);
        sServer.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer == null) return;
        sServer.stop(0);
        ((java.util.concurrent.ExecutorService) sServer.getExecutor()).shutdownNow();
        sServer = null;
    }

    /** A test's own call: marks the user's purchase of a product as paid. */
    public static synchronized void markPaid(String userCode, String productCode) {
        sPaid.add(userCode + "/" + productCode);
    }

    /** A test's own call: every token issued so far runs out (the next call gets error 600). */
    public static void expireTokens() {
        for (String t : sTokenTimes.keySet()) sTokenTimes.put(t, 0L);
    }

    // ---- request plumbing ----

    static final class Call {
        HttpExchange ex;
        String method;
        String[] args;
        JsonObject body;
        String user;

        String arg(int i) {
            return i < args.length ? args[i] : "";
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String bodyStr(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    static final class Reply extends RuntimeException {
        final int status;
        final String text;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String text) {
            super(null, null, false, false);
            this.status = status;
            this.text = text;
        }
    }

    static Reply error(int status, String message, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("Error", message);
        o.addProperty("ErrorCode", code);
        return new Reply(status, o.toString());
    }

    static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            String[] raw = path.replaceFirst("^/+", "").split("/");
            if (raw[0].equals("files")) {
                out = Files.serve(raw);
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else if (raw[0].equals("store")) {
                out = Files.store(ex.getRequestURI().getRawQuery());
                type = "text/html; charset=utf-8";
            } else if (raw.length == 3 && raw[1].equals("get_video_key")) {
                out = Files.videoKey(URLDecoder.decode(raw[2], "UTF-8"));
                type = "application/octet-stream";
            } else {
                Call c = new Call();
                c.ex = ex;
                c.method = ex.getRequestMethod();
                String[] args = new String[Math.max(0, raw.length - 2)];
                for (int i = 0; i < args.length; i++) args[i] = URLDecoder.decode(raw[i + 2], "UTF-8");
                c.args = args;
                c.body = readBody(ex);
                String name = raw.length > 1 ? raw[1] : "";
                Object result = Api.answer(name, c);
                String text = result instanceof String ? (String) result : result.toString();
                if ("1".equals(c.header("Enc"))) {
                    JsonObject sealed = new JsonObject();
                    sealed.addProperty("ApiData", crypt(Cipher.ENCRYPT_MODE, text, ivFor(ex)));
                    text = sealed.toString();
                    ex.getResponseHeaders().set("ENC", "1");
                }
                out = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply r) {
            status = r.status;
            out = r.text.getBytes(StandardCharsets.UTF_8);
            for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error(500, String.valueOf(e), 500).text.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static JsonObject readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String text = buf.toString("UTF-8").trim();
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        if ("1".equals(ex.getRequestHeaders().getFirst("Enc")) && body.has("ApiData")) {
            body = JsonParser.parseString(crypt(Cipher.DECRYPT_MODE, body.get("ApiData").getAsString(), ivFor(ex))).getAsJsonObject();
        }
        return body;
    }

    /** The app's IV: the first 16 characters of the user code, or the key when the code is shorter. */
    static String ivFor(HttpExchange ex) {
        String user = sTokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Token")));
        return user != null && user.length() >= 16 ? user.substring(0, 16) : TEMP_KEY;
    }

    /** AES/CBC with the app's temporary key; text in and base64 out when encrypting, the reverse when not. */
    static String crypt(int mode, String text, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(java.util.Arrays.copyOf(TEMP_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(java.util.Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
            if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw error(400, "Bad encrypted body", 400);
        }
    }

    /** The bytes of a base64 upload, with or without a data: URI prefix. */
    static byte[] bytes(String base64) {
        return Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Now as the app's message and test-series screens parse dates. */
    static String isoNow() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static String newId() {
        return String.valueOf(sIds.incrementAndGet());
    }

    static JsonArray table(String name) {
        JsonElement e = sData.get(name);
        if (e == null) {
            e = new JsonArray();
            sData.add(name, e);
        }
        return e.getAsJsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Rows of a table whose fields equal the given key/value pairs (a value of "" matches all). */
    static JsonArray rows(String name, String... keyValues) {
        JsonArray out = new JsonArray();
        synchronized (sData) {
            for (JsonElement e : table(name)) {
                JsonObject o = e.getAsJsonObject();
                boolean ok = true;
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    if (!keyValues[i + 1].isEmpty() && !keyValues[i + 1].equals(str(o, keyValues[i]))) ok = false;
                }
                if (ok) out.add(o.deepCopy());
            }
        }
        return out;
    }

    /** The course of a product code; a course picked from the catalogue goes by its course code, which stands for itself. */
    static String courseOf(String code) {
        JsonObject product = first("products", "ProductCode", code);
        return product == null ? code : str(product, "CourseCode");
    }

    static JsonObject first(String name, String... keyValues) {
        JsonArray r = rows(name, keyValues);
        return r.size() == 0 ? null : r.get(0).getAsJsonObject();
    }

    static void insert(String name, JsonObject row) {
        synchronized (sData) {
            table(name).add(row);
        }
    }

    /** The add/upd/del envelope the app's sync parsers read; rows newer than since (or all) go in add. */
    static JsonObject envelope(JsonArray rows, String since) {
        JsonArray add = new JsonArray();
        for (JsonElement e : rows) {
            String at = str(e.getAsJsonObject(), "ModifiedOn");
            if (since.isEmpty() || at.isEmpty() || at.compareTo(since) > 0) add.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("add", add);
        o.add("upd", new JsonArray());
        o.add("del", new JsonArray());
        o.addProperty("ludt", now());
        return o;
    }

    static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", message);
        return o;
    }
}
