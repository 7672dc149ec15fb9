// Stand-in for the app's server, which cannot be had: one small HTTP server on 127.0.0.1, started
// in-process by the tests and the start. Each path that the app's services call has a route that
// answers from, and changes, the in-memory State. Requests are forms (or query strings); replies
// are {status, msg, result}, status 200 for success. An unknown path is a 404.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zzxy.httplibrary.HttpManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Backend {

    /** A path's answer: the result for the form, read from and written to the state. */
    public interface Route {
        Object answer(Map<String, String> form, State state) throws Declined;
    }

    /** The server's refusal: a status other than 200, with its message. */
    public static class Declined extends Exception {
        final int status;

        public Declined(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static Backend running;

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private volatile State state = new State();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        Routes.register(this);
    }

    /**
     * Starts the server once, with a fresh state on every call, and points the app's base-URL
     * setting at it.
     */
    public static synchronized Backend start() {
        try {
            if (running == null) {
                running = new Backend();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        running.state = new State();
        System.setProperty(HttpManager.BASE_URL_SETTING, running.baseUrl());
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public State state() {
        return state;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Route route = routes.get(path);
        if (route == null) {
            reply(exchange, 404, "{}");
            return;
        }
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, Object> body = new LinkedHashMap<>();
        State current = state;
        synchronized (current) {
            try {
                Object result = route.answer(form, current);
                body.put("status", 200);
                body.put("msg", "");
                body.put("result", result);
            } catch (Declined declined) {
                body.put("status", declined.status);
                body.put("msg", declined.getMessage());
            }
        }
        reply(exchange, 200, gson.toJson(body));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
