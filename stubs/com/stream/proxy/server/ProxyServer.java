// Stand-in for the stream proxy library's ProxyServer: serves the files it is given over loopback HTTP, as they are.
package com.stream.proxy.server;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ProxyServer {
    private final List<ProxyRequest> requests = new ArrayList<ProxyRequest>();
    private ServerSocket serverSocket;

    public ProxyServer(Context context) {
    }

    public void addRequest(ProxyRequest request) {
        requests.add(request);
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        serve(serverSocket.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public String getPlayableUrl(String filePath) {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + requests.size() + "/" + new File(filePath).getName();
    }

    private void serve(Socket socket) throws IOException {
        try {
            InputStream in = socket.getInputStream();
            String line = readLine(in);
            while (readLine(in).length() > 0) {
                // headers are not used
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = line.split(" ");
            File file = parts.length > 1 ? find(parts[1]) : null;
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
            } else {
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes());
                InputStream data = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = data.read(buffer)) > 0) out.write(buffer, 0, read);
                data.close();
            }
            out.flush();
        } finally {
            socket.close();
        }
    }

    private File find(String path) {
        String[] parts = path.split("/");
        if (parts.length < 2) return null;
        try {
            int index = Integer.parseInt(parts[1]) - 1;
            return index >= 0 && index < requests.size() ? new File(requests.get(index).uri.getPath()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }
}
