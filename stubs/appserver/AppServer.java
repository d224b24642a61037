// Stand-in for the app's own backend (gwc.app-backend.example and the other hosts in ApiUrls), which
// can't be had. An HTTP server on the JDK's com.sun.net.httpserver, on a loopback port; start()
// points the JVM's proxy settings (http.proxyHost / http.proxyPort) at it, so the app's own URLs
// reach it through OkHttp and HttpURLConnection as they are written. Its data lives in memory,
// seeded from data.json beside this file; each reply is computed from the request (the route
// r=Controller/action, or mod=NAME or act=A&op=B on the older hosts, and its query or form parameters) in the envelope that JsonResponseParser
// reads: {"code":"0","msg":"","data":{...}}, code "7" when there is no data. It never answers "999".
// Image paths (.png, .jpg, ...) get a placeholder picture; a reply that is a page (starts with "<") goes as HTML. Every answer is logged on the console.
//
// Adding routes: write one class implementing Routes in this package (one per part) and add it to
// ROUTES below; its register(server) calls server.route("Controller/action", handler) for each (a request
// without the r parameter, such as an upload address, is looked up by its path).
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {

    /** The route sets of every part, registered in this order. */
    private static final Routes[] ROUTES = {
            new StartRoutes(),
            new CommonRoutes(),
            new DrugRoutes(),
            new MessageRoutes(),
            new StoreRoutes(),
            new MeRoutes(),
            new LegacyHealthRoutes(),
            new LegacyShopRoutes(),
    };

    /** One part's routes. */
    public interface Routes {
        void register(AppServer server);
    }

    /** Computes the reply (a JSON text) of one route from its request. */
    public interface Handler {
        String handle(Request request);
    }

    /** One request: host, path, route (the r parameter, else "mod=NAME" or "act=A&op=B", "act=A" without op) and all parameters. */
    public static class Request {
        public final String host;
        public final String path;
        public final String route;
        public final Map<String, String> params;

        Request(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
            this.route = params.containsKey("r") ? params.get("r")
                    : params.containsKey("mod") ? "mod=" + params.get("mod")
                    : params.containsKey("act") ? "act=" + params.get("act") + (params.containsKey("op") ? "&op=" + params.get("op") : "") : null;
        }

        /** A parameter's value, "" when it is absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A number parameter (start, rows, ...), or the default when it is absent or no number. */
        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    private static AppServer instance;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    private JsonObject data;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        reset();
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
        http.start();
    }

    /**
     * Starts the server once (later calls return the running one) and points the JVM's HTTP proxy
     * at it.
     */
    public static synchronized AppServer start() {
        try {
            if (instance == null) {
                instance = new AppServer();
            }
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Drops every change and reads the seed data again. */
    public synchronized void reset() {
        try (InputStream in = AppServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("data.json unreadable", e);
        }
    }

    /** The data in memory; routes read and change it (under this server's lock). */
    public JsonObject data() {
        return data;
    }

    public void route(String route, Handler handler) {
        handlers.put(route, handler);
    }

    /** The handler of a route as registered so far (null if none), for a part that answers some requests of another's route. */
    public Handler handler(String route) {
        return handlers.get(route);
    }

    // Replies -------------------------------------------------------------------------------

    public String reply(String code, String msg, JsonElement payload) {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty("msg", msg);
        if (payload != null) {
            root.add("data", payload);
        }
        return root.toString();
    }

    public String ok(JsonElement payload) {
        return reply("0", "", payload == null ? new JsonObject() : payload);
    }

    /** Code "7": nothing to give. */
    public String noData() {
        return reply("7", "暂无数据", null);
    }

    public JsonElement toJson(Object value) {
        return gson.toJsonTree(value);
    }

    // Helpers for routes ------------------------------------------------------------------------

    /** An object with one member: {name: value}. */
    public static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    /** The elements of an array whose member key has the given value. */
    public static JsonArray where(JsonArray array, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array) {
            JsonElement member = element.getAsJsonObject().get(key);
            if (member != null && !member.isJsonNull() && member.getAsString().equals(value)) {
                found.add(element);
            }
        }
        return found;
    }

    /** The first element whose member key has the given value, or null. */
    public static JsonObject find(JsonArray array, String key, String value) {
        JsonArray found = where(array, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** rows elements from start (a page of a list). */
    public static JsonArray page(JsonArray array, int start, int rows) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < array.size() && page.size() < rows; i++) {
            page.add(array.get(i));
        }
        return page;
    }

    // HTTP ------------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestURI().getHost() != null ? exchange.getRequestURI().getHost()
                    : exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path != null && path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
                send(exchange, 200, "image/png", placeholderImage());
                return;
            }
            Request request = new Request(host, path, params);
            Handler handler = handlers.get(request.route != null ? request.route : path);
            String reply;
            int status = 200;
            if (handler == null) {
                status = 404;
                reply = reply("404", "no such route: " + request.route, null);
            } else {
                synchronized (this) {
                    reply = handler.handle(request);
                }
            }
            System.out.println("[server] " + exchange.getRequestMethod() + " " + host + path + " r=" + request.route
                    + " " + params + " -> " + reply);
            send(exchange, status, reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    reply("500", String.valueOf(e), null).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                params.put(name, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] placeholderImage() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("placeholder.png")) {
            return readAll(in);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
