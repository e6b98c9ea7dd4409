/* Stands in for the car box device's hotspot channel (TCP port 9988 on the box's own Wi-Fi network): the phone sends it the details of its hotspot, which the box joins next. */
package com.lorrazo.carbox;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Takes one message a connection, "SSID:name;PASS:key;TIMEOUT:seconds;LINK:Y", keeps its fields
 * and answers "SET:OK"; a message without SSID and PASS gets no answer and the connection closes.
 */
public class BoxHotspotChannel {

    private final ServerSocket server;
    private volatile Map<String, String> hotspot;

    public BoxHotspotChannel(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread thread = new Thread(this::serve, "box-hotspot-channel");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The fields of the last hotspot the box was given (SSID, PASS, TIMEOUT, LINK), or null.
     */
    public Map<String, String> hotspot() {
        return hotspot;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[4096];
                int read = in.read(buffer);
                if (read <= 0) {
                    continue;
                }
                Map<String, String> fields = new LinkedHashMap<>();
                for (String field : new String(buffer, 0, read, StandardCharsets.UTF_8).trim().split(";")) {
                    int colon = field.indexOf(':');
                    if (colon > 0) {
                        fields.put(field.substring(0, colon), field.substring(colon + 1));
                    }
                }
                if (fields.containsKey("SSID") && fields.containsKey("PASS")) {
                    hotspot = fields;
                    OutputStream out = socket.getOutputStream();
                    out.write("SET:OK".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // The phone closes once it has read the answer.
                    while (in.read(buffer) != -1) {
                        continue;
                    }
                }
            } catch (IOException closed) {
                // The channel was stopped, or the phone went away mid-message.
            }
        }
    }
}
