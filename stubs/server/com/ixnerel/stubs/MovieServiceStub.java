package com.ixnerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the online movie service that MovieZoneMoreActivity talks to (under /movie/):
 * POST /movie/token (form appId, signature = lowercase hex MD5 of "appId=<id>&appSecret=<secret>")
 * issues an access token; POST /movie/list answers the movies of stubs/data/movies.json, only to
 * the accessToken header it issued; GET /movie/cover/<n> serves a generated PNG cover.
 * Replies are HTTP 200 JSON with "code" 1 on success, another code on refusal.
 */
public class MovieServiceStub implements HttpHandler {

    /** The app's id and secret, as MovieZoneMoreActivity sends them. */
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_SECRET = "YOUR_APP_SECRET";
    /** A cover's size: the grid's 355:490 portrait ratio, scaled down. */
    private static final int COVER_WIDTH = 71;
    private static final int COVER_HEIGHT = 98;

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/movie/token")) {
            token(exchange);
        } else if (path.equals("/movie/list")) {
            list(exchange);
        } else if (path.startsWith("/movie/cover/")) {
            cover(exchange, path.substring("/movie/cover/".length()));
        } else {
            StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Checks appId and signature; a match gets a new token. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServer.readForm(exchange);
        String expected = md5("appId=" + APP_ID + "&appSecret=" + APP_SECRET);
        if (APP_ID.equals(form.get("appId")) && expected.equals(form.get("signature"))) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            sendJson(exchange, "{\"code\":1,\"msg\":\"success\",\"data\":{\"access_token\":\"" + token + "\"}}");
        } else {
            sendJson(exchange, "{\"code\":0,\"msg\":\"signature error\"}");
        }
    }

    /** The movies of movies.json, their covers made absolute on this server; only for an issued token. */
    private void list(HttpExchange exchange) throws IOException {
        StubServer.readForm(exchange);
        String token = exchange.getRequestHeaders().getFirst("accessToken");
        if (token == null || !tokens.contains(token)) {
            sendJson(exchange, "{\"code\":0,\"msg\":\"accessToken error\",\"data\":{\"movies\":[]}}");
            return;
        }
        String movies;
        try (InputStream in = MovieServiceStub.class.getResourceAsStream("/movies.json")) {
            movies = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        sendJson(exchange, movies.replace("\"/movie/cover/", "\"" + base + "/movie/cover/"));
    }

    /** A solid PNG whose colour follows the number n. */
    private void cover(HttpExchange exchange, String n) throws IOException {
        int number;
        try {
            number = Integer.parseInt(n);
        } catch (NumberFormatException e) {
            StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(COVER_WIDTH, COVER_HEIGHT, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(number * 0.15f, 0.6f, 0.9f);
        for (int y = 0; y < COVER_HEIGHT; y++) {
            for (int x = 0; x < COVER_WIDTH; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.send(exchange, 200, "image/png", png.toByteArray());
    }

    /** Lowercase hex MD5 of s's UTF-8 bytes. */
    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        StubServer.send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
