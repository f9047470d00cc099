package com.ixnerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stands in for the SID camera device that SidCameraActivity and SidPicActivity talk to over HTTP
 * (HttpConstants.SID_CAMERA_*). It keeps the device's mode (0 camera, 1 video; it starts in video,
 * as the screen does), its recording state and its photo count:
 * <ul>
 * <li>GET /sid/stream: a multipart/x-mixed-replace MJPEG stream of side-by-side (left-right 3D)
 * frames it draws itself, a bar that moves from frame to frame, FRAME_PAUSE_MS apart, until the
 * client goes away, as the device streams.</li>
 * <li>GET /sid/mode?type=0|1: switches the mode.</li>
 * <li>GET /sid/photo: takes a photo (counts it).</li>
 * <li>GET /sid/record?state=1|0: starts or stops recording.</li>
 * </ul>
 * Replies are small JSON objects with the device's state; a missing or bad parameter gets a 400.
 */
public class SidCameraStub implements HttpHandler {

    public static final String BOUNDARY = "sidframe";
    public static final int FRAME_PAUSE_MS = 40;
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 240;

    private int mode = 1;
    private boolean recording = false;
    private int photos = 0;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"GET only\"}");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
            if ("/sid/stream".equals(path)) {
                stream(exchange);
            } else if ("/sid/mode".equals(path)) {
                mode(exchange, query.get("type"));
            } else if ("/sid/photo".equals(path)) {
                photo(exchange);
            } else if ("/sid/record".equals(path)) {
                record(exchange, query.get("state"));
            } else {
                send(exchange, 404, "{\"error\":\"no such path\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private void mode(HttpExchange exchange, String type) throws IOException {
        int code;
        String body;
        synchronized (this) {
            if ("0".equals(type) || "1".equals(type)) {
                mode = Integer.parseInt(type);
                code = 200;
                body = state();
            } else {
                code = 400;
                body = "{\"error\":\"type must be 0 (camera) or 1 (video)\"}";
            }
        }
        send(exchange, code, body);
    }

    private void photo(HttpExchange exchange) throws IOException {
        String body;
        synchronized (this) {
            photos++;
            body = state();
        }
        send(exchange, 200, body);
    }

    private void record(HttpExchange exchange, String state) throws IOException {
        int code;
        String body;
        synchronized (this) {
            if ("0".equals(state) || "1".equals(state)) {
                recording = "1".equals(state);
                code = 200;
                body = state();
            } else {
                code = 400;
                body = "{\"error\":\"state must be 1 (start) or 0 (stop)\"}";
            }
        }
        send(exchange, code, body);
    }

    /** The device's state as the JSON body of a reply; called holding this. */
    private String state() {
        return "{\"result\":0,\"mode\":" + mode + ",\"recording\":" + recording
                + ",\"photos\":" + photos + "}";
    }

    private void stream(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type",
                "multipart/x-mixed-replace; boundary=" + BOUNDARY);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int i = 0; ; i++) {
                byte[] jpeg = frame(i);
                String head = "--" + BOUNDARY + "\r\n"
                        + "Content-Type: image/jpeg\r\n"
                        + "Content-Length: " + jpeg.length + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.US_ASCII));
                out.write(jpeg);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(FRAME_PAUSE_MS);
            }
        } catch (IOException e) {
            // The client went away.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Frame n: the same picture in the left and the right half, a bar on a grey ground that moves
     * a step to the right with each frame and comes back in from the left.
     */
    static byte[] frame(int n) throws IOException {
        int half = FRAME_WIDTH / 2;
        BufferedImage image = new BufferedImage(FRAME_WIDTH, FRAME_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int barX = Math.floorMod(n * 8, half);
        for (int x0 = 0; x0 < FRAME_WIDTH; x0 += half) {
            g.setColor(Color.DARK_GRAY);
            g.fillRect(x0, 0, half, FRAME_HEIGHT);
            g.setColor(Color.ORANGE);
            g.fillRect(x0 + barX, 0, Math.min(24, half - barX), FRAME_HEIGHT);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        StubServer.send(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
