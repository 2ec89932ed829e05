// Stand-in for: the app's backend server (the HTTP API behind api.CloudApi) and the SDK's server
// actions. A small HTTP server on loopback (the JDK's com.sun.net.httpserver) that keeps its data
// in memory and computes each answer from the request. Start: see README ("Backend stand-in").
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server. Handlers are mounted by name: a request to /{name} goes to the handler mounted
 * under that name. {@link CloudApiActions} mounts the app's API; other handler sets (the SDK's
 * server actions) mount theirs on the same server.
 */
public final class BackendStandIn {

    /** One request as a handler sees it. */
    public static final class Request {
        public final String method;
        public final String name;
        /** Query parameters; a repeated parameter keeps every value in order. */
        public final Map<String, List<String>> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String name, Map<String, List<String>> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.name = name;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String param(String key) {
            List<String> values = query.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> params(String key) {
            List<String> values = query.get(key);
            return values == null ? new ArrayList<>() : values;
        }

        public int intParam(String key, int fallback) {
            String value = param(key);
            return value == null ? fallback : Integer.parseInt(value);
        }

        public String header(String key) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(key) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public Map<String, Object> json() {
            return Json.parseObject(body);
        }
    }

    /** A handler's answer: an HTTP status and a JSON value (written as the body). */
    public static final class Response {
        public final int status;
        public final Object json;
        /** Extra response headers (a redirect's Location). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, Object json) {
            this.status = status;
            this.json = json;
        }

        public static Response ok(Object json) {
            return new Response(200, json);
        }

        public static Response redirect(String location) {
            Response response = new Response(302, null);
            response.headers.put("Location", location);
            return response;
        }

        public static Response error(int status, String message) {
            return new Response(status, Json.obj("error", message));
        }
    }

    public interface Handler {
        Response handle(Request request);
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Integer> served = new ConcurrentHashMap<>();
    /** Names whose next request fails as an unreachable server's does (a test's own call). */
    private final java.util.Set<String> failingOnce = ConcurrentHashMap.newKeySet();

    private BackendStandIn(HttpServer server) {
        this.server = server;
        server.createContext("/", this::serve);
    }

    /** Starts a server on loopback; port 0 picks a free port. */
    public static BackendStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendStandIn standIn = new BackendStandIn(server);
        server.start();
        return standIn;
    }

    /** The base URL the app's setting cloud.api.url takes, ending in /. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendStandIn mount(String name, Handler handler) {
        handlers.put(name, handler);
        return this;
    }

    /** A GET with this query answered in memory by the handler mounted under this name; null if none is mounted. */
    public Response call(String name, Map<String, List<String>> query) {
        Handler handler = handlers.get(name);
        return handler == null ? null : handler.handle(new Request("GET", name, query, new LinkedHashMap<>(), ""));
    }

    /** How many requests the handler mounted under this name has answered. */
    public int served(String name) {
        return served.getOrDefault(name, 0);
    }

    /** The next request to the handler mounted under this name answers 503, as a server that is down. */
    public void failNext(String name) {
        failingOnce.add(name);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            // Routed on the path as sent, as a web server does: an encoded "/" stays inside its segment.
            String name = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            Handler handler = handlers.get(name);
            if (handler == null) {
                response = Response.error(404, "No such path: /" + name);
            } else if (failingOnce.remove(name)) {
                response = Response.error(503, "Service unavailable");
            } else {
                Request request = new Request(exchange.getRequestMethod(), name,
                        parseQuery(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders(), readBody(exchange.getRequestBody()));
                served.merge(name, 1, Integer::sum);
                response = handler.handle(request);
            }
        } catch (RuntimeException e) {
            response = Response.error(400, String.valueOf(e.getMessage()));
        }
        byte[] bytes = Json.write(response.json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (response.status == 204 || response.status == 302) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(response.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    /**
     * Runs the stand-in until the process ends, with the app's API and the SDK's server actions
     * mounted: the port is args[0], else the backend.port property, else 8765.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8765);
        BackendStandIn standIn = start(port);
        new CloudApiActions().mountOn(standIn);
        new sdkserver.SdkServerActions().mountOn(standIn, System.getProperty("mrgs.appId", "YOUR_APP_ID"));
        System.out.println("Backend stand-in on " + standIn.baseUrl() + " (app API and SDK server actions)");
    }
}
