/*
 * STAND-IN, not the real backend: a small HTTP server that replaces the airline's passenger-service
 * system for runs and tests of the app. It serves every path of src/main/assets/uri_config.xml with
 * the reply the app parses, computed from the request and the small data sets the *Api classes
 * beside this file hold. Start it alone with: mvn -q test-compile exec:java (see README).
 */
package com.tallevia.pss.skyone.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    /** Answers one request: a byte[] is sent as is, anything else as JSON. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One request as the handlers see it. */
    public static final class Call {
        public final Map<String, String> params = new HashMap<>();
        /** The raw body when the app sent JSON (fetchByKey), else null. */
        public String body;
        /** The user of this call's session, or null. */
        public String user;
        String setSession;
        boolean endSession;

        public String param(String name) {
            return params.get(name);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        /** Opens a session for the user: its cookie goes with the reply. */
        public void login(String userName) {
            setSession = userName;
        }

        public void logout() {
            endSession = true;
        }
    }

    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss SSS").create();

    private static final Pattern ENTRY = Pattern.compile(
            "<key>([^<]+)</key>\\s*<uriModel>\\s*<uriRelativePath>([^<]+)</uriRelativePath>");

    private final HttpServer server;
    private final Map<String, String> keyByPath = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> openHandlers = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

    private BackendStub(int port) throws IOException {
        String config = new String(Files.readAllBytes(Paths.get(System.getProperty("skyone.uriConfig",
                "src/main/assets/uri_config.xml"))), StandardCharsets.UTF_8);
        Matcher m = ENTRY.matcher(config);
        while (m.find()) {
            keyByPath.put(m.group(2).trim(), m.group(1).trim());
        }
        LoginApi.register(this);
        PersonalApi.register(this);
        ReportApi.register(this);
        EtermApi.register(this);
        FlightApi.register(this);
        OrderApi.register(this);
        MonitorApi.register(this);
        BgspApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A request key that needs a logged-in session. */
    public void on(String key, Handler handler) {
        handlers.put(key, handler);
    }

    /** A request key answered without a session. */
    public void onOpen(String key, Handler handler) {
        openHandlers.put(key, handler);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    /** The address of this server for a path, e.g. a report page. */
    public String address(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String key = keyByPath.get(path.replaceFirst("^/skyone", ""));
            Handler handler = key == null ? null : openHandlers.get(key);
            Call call = new Call();
            call.user = sessions.get(cookie(exchange));
            if (handler == null && key != null && handlers.containsKey(key)) {
                handler = call.user == null ? c -> fail(10001, "session invalid") : handlers.get(key);
            }
            if (handler == null) {
                Handler page = key == null ? openHandlers.get(path) : null;
                if (page == null) {
                    send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                handler = page;
            }
            readParams(exchange, call);
            Object reply = handler.handle(call);
            if (call.setSession != null) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, call.setSession);
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
            }
            if (call.endSession) {
                sessions.remove(cookie(exchange));
            }
            if (reply instanceof byte[]) {
                send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png",
                        (byte[]) reply);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : null;
    }

    private static void readParams(HttpExchange exchange, Call call) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toString(StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            call.body = body;
        } else {
            parseForm(body, call.params);
        }
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone on the port that uri_config.xml names (default 18089). */
    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("SkyOne backend stand-in on http://127.0.0.1:" + stub.port() + "/skyone");
    }
}
