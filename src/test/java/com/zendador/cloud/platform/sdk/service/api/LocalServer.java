package com.zendador.cloud.platform.sdk.service.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A local HTTP server on 127.0.0.1 for the service tests; it records each request it gets.
 */
public final class LocalServer {

    /** What one request carried. */
    public static final class Recorded {
        public String method;
        public String uri;
        public String contentType;
        public String body;
        public String token;
    }

    /** Answers one request. */
    public interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    public final BlockingQueue<Recorded> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public LocalServer(Handler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Recorded recorded = new Recorded();
            recorded.method = exchange.getRequestMethod();
            recorded.uri = exchange.getRequestURI().toString();
            recorded.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            recorded.token = exchange.getRequestHeaders().getFirst("token");
            recorded.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            requests.add(recorded);
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                // The client side of a test may have given up already.
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** A config of this server with the web context "/ctx". */
    public ServerConfig config() {
        Properties properties = new Properties();
        properties.setProperty("hostName", "127.0.0.1");
        properties.setProperty("hostPort", String.valueOf(server.getAddress().getPort()));
        properties.setProperty("webContext", "/ctx");
        return ServerPropertiesHelper.createServerConfig(properties);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void respond(HttpExchange exchange, int status, String body) throws IOException {
        respond(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
