package com.ixnerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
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
            Map<String, String> form = StubServer.readForm(exchange);
            int flag = SERIAL_NUMBER;
            for (String key : needed) {
                String value = form.get(key);
                if (value == null || value.isEmpty()) {
                    flag = PARM_NULL;
                    break;
                }
            }
            byte[] body = ("{\"flag\": \"" + flag + "\"}").getBytes(StandardCharsets.UTF_8);
            StubServer.send(exchange, 200, "application/json; charset=UTF-8", body);
        } finally {
            exchange.close();
        }
    }
}
