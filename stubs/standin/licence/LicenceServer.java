// Stand-in for the licence servers (the content-protection SDK's SOAP service and the video SDK's HTTP licence calls): it answers every call with a refusal.
package standin.licence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on the loopback address. A SOAP request (initialise, authenticate, identify, retailer
 * key, migration, event update, extension, ...) gets its operation's response element holding only
 * an ErrorInfo; any other request (register, extend, unblock of the video SDK) gets HTTP 400 with
 * a JSON error. No licence, key or token is ever issued.
 */
public class LicenceServer {

    public static final int REFUSED = 403;
    public static final String MESSAGE = "The licence server refused the request.";
    private static final Pattern BODY_ELEMENT =
            Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:(\\w+):)?(\\w+)([^>]*)>", Pattern.DOTALL);

    private final ServerSocket socket;
    private volatile int requestCount;

    public LicenceServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        answer(socket.accept());
                    } catch (IOException e) {
                        // closed, or one broken connection
                    }
                }
            }
        }, "licence-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** How many requests have been answered (all refused). */
    public int getRequestCount() {
        return requestCount;
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void answer(Socket client) throws IOException {
        try {
            InputStream in = client.getInputStream();
            String head = readHead(in);
            Matcher length = Pattern.compile("(?im)^content-length:\\s*(\\d+)").matcher(head);
            byte[] body = readBody(in, length.find() ? Integer.parseInt(length.group(1)) : 0);
            String request = new String(body, "UTF-8");
            Matcher element = BODY_ELEMENT.matcher(request);
            String status;
            String type;
            String reply;
            if (element.find()) {
                status = "200 OK";
                type = "text/xml;charset=utf-8";
                reply = soapRefusal(element.group(2), namespaceOf(element.group(3)));
            } else {
                status = "400 Bad Request";
                type = "application/json";
                reply = "{\"Error\":\"" + MESSAGE + "\",\"ErrorCode\":" + REFUSED + "}";
            }
            requestCount++;
            byte[] bytes = reply.getBytes("UTF-8");
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.flush();
        } finally {
            client.close();
        }
    }

    private static String soapRefusal(String operation, String namespace) {
        String response = operation.endsWith("Request")
                ? operation.substring(0, operation.length() - "Request".length()) + "Response" : operation + "Response";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<" + response + (namespace == null ? "" : " xmlns=\"" + namespace + "\"") + ">"
                + "<ErrorInfo><errorCode>" + REFUSED + "</errorCode><message>" + MESSAGE + "</message></ErrorInfo>"
                + "</" + response + "></soapenv:Body></soapenv:Envelope>";
    }

    private static String namespaceOf(String attributes) {
        Matcher m = Pattern.compile("xmlns(?::\\w+)?=\"([^\"]*)\"").matcher(attributes);
        return m.find() ? m.group(1) : null;
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int c;
        while (matched < 4 && (c = in.read()) >= 0) {
            head.write(c);
            matched = (c == '\r' || c == '\n') ? matched + 1 : 0;
        }
        return head.toString("ISO-8859-1").toLowerCase(Locale.US);
    }

    private static byte[] readBody(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        int off = 0;
        while (off < length) {
            int read = in.read(body, off, length - off);
            if (read < 0) break;
            off += read;
        }
        return body;
    }

    /** Runs the stand-in: java standin.licence.LicenceServer [port], 8089 by default. */
    public static void main(String[] args) throws Exception {
        LicenceServer server = new LicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Licence stand-in refusing every call on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
