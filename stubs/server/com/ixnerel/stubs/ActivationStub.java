package com.ixnerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the activation (licence) server, which can't be had here. It always refuses and
 * hands out no activation result: a POST of a form (application/x-www-form-urlencoded) is answered
 * 200 with the JSON {"flag": "n"} that InteractionManager reads, n being PARM_NULL (4) when a key
 * the path needs is missing or empty, else SERIAL_NUMBER (11).
 * Paths: /activation/scan (jmCode, phoneType: InteractionManager.interAction), /activation/phone
 * (phoneType: InteractionManager.Action), /angle/dw (phoneType: AngleActivity, which reads no reply).
 */
public class ActivationStub implements HttpHandler {

    /** InteractionManager.PARM_NULL. */
    private static final int PARM_NULL = 4;
    /** InteractionManager.SERIAL_NUMBER. */
    private static final int SERIAL_NUMBER = 11;

    /** The form keys each path needs. */
    private static final Map<String, String[]> NEEDED = new HashMap<>();

    static {
        NEEDED.put("/activation/scan", new String[]{"jmCode", "phoneType"});
        NEEDED.put("/activation/phone", new String[]{"phoneType"});
        NEEDED.put("/angle/dw", new String[]{"phoneType"});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String[] needed = NEEDED.get(exchange.getRequestURI().getPath());
            if (needed == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            int flag = SERIAL_NUMBER;
            for (String key : needed) {
                String value = form.get(key);
                if (value == null || value.isEmpty()) {
                    flag = PARM_NULL;
                    break;
                }
            }
            byte[] body = ("{\"flag\": \"" + flag + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** Splits key=value pairs on '&' and URL-decodes both (UTF-8); a later key replaces an earlier one. */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /** Reads the request body to its end as UTF-8. */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
