package com.ixnerel.stubs;

import com.sun.net.httpserver.HttpServer;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server: it plays, on this machine, the SID camera device (/sid/), the movie service
 * (/movie/) and the activation server (/activation/, /angle/), which can't be had here.
 * Its port is the system property "stub.port" (default 18080), matching Constants.BASE_URL.
 * Run alone: java -cp target/test-classes com.ixnerel.stubs.StubServer
 */
public class StubServer {

    private static HttpServer server;

    /** Starts the server once for this process; later calls keep the running one. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("stub.port", 18080);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sid/", new SidCameraStub());
        server.createContext("/movie/", new MovieServiceStub());
        ActivationStub activation = new ActivationStub();
        server.createContext("/activation/", activation);
        server.createContext("/angle/", activation);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The request's URL-encoded form body as name to value. */
    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        return parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
    }

    /**
     * Splits key=value pairs (a form body or a query) on '&' and URL-decodes both (UTF-8); a key
     * without '=' has the value "", a later key replaces an earlier one, and null gives no pairs.
     */
    static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null) {
            return map;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Answers status with body of the content type, and closes the body. */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on port " + server.getAddress().getPort());
    }
}
