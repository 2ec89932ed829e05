package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the SDK's server (ru.pelraro.mrgservice), which can't be had: its actions at
 * pub/api.php (the action in the query, the form field POST holding the action's fields) and the
 * tracker API at api/{app_id}/event/custom/…, the MyGames token exchange (pub/mygamesauth.php:
 * code, refresh token, user info) and, for the sign-in service that can't be had either, a plain
 * sign-in page (oauth2/) that signs in its one test user at once. All on loopback, with the data in
 * memory. A receipt
 * check (BankCheckReceipt) is refused unless a test's own call accepts that receipt. Mount it on
 * any HttpServer with mount(), or start one of its own with start().
 */
public class SdkServerActions implements HttpHandler {
    public final List<JSONObject> trackerEvents = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<Map<String, String>> actions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final Set<String> acceptedReceipts = Collections.synchronizedSet(new HashSet<String>());
    public HttpServer server;
    /** The app whose custom-tab redirect scheme (mygms-<package>://) the sign-in returns to. */
    public String appPackage = "games.my.cloud";
    public final Map<String, String> codes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final Map<String, String> accessTokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final Map<String, String> refreshTokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public int expiresIn = 3600;
    private int counter;

    public static SdkServerActions start() throws IOException {
        SdkServerActions actions = new SdkServerActions();
        actions.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        actions.mount(actions.server);
        actions.server.start();
        return actions;
    }

    public void mount(HttpServer server) {
        server.createContext("/pub/", this);
        server.createContext("/api/", this);
        server.createContext("/oauth2/", this);
    }

    /** The base URL to give the SDK as its "host" option or mrgs.host property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The sign-in page's address, for the mygames.login.url property. */
    public String loginUrl() {
        return baseUrl() + "oauth2/";
    }

    /** A test's own call: the server accepts this receipt (its signature) from now on. */
    public void acceptReceipt(String signature) {
        acceptedReceipts.add(signature);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        try {
            if (path.startsWith("/api/")) {
                JSONArray events = new JSONArray(body);
                for (int i = 0; i < events.length(); i++) trackerEvents.add(events.getJSONObject(i));
                respond(exchange, 200, new JSONObject().put("status", "ok").put("count", events.length()));
            } else if (path.startsWith("/oauth2/")) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String code = "code" + next();
                codes.put(code, "user1");
                String redirect = query.get("redirect_uri");
                redirect(exchange, redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state=" + query.get("state"));
            } else if (path.equals("/pub/mygamesauth.php")) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                query.putAll(parseQuery(body));
                myGamesAuth(exchange, query);
            } else if (path.equals("/pub/api.php")) {
                Map<String, String> get = parseQuery(exchange.getRequestURI().getRawQuery());
                Map<String, String> post = parseQuery(parseQuery(body).get("POST"));
                String action = get.get("action");
                post.put("action", action);
                actions.add(post);
                respond(exchange, 200, answer(action, post));
            } else {
                respond(exchange, 404, new JSONObject().put("errorText", "unknown path " + path));
            }
        } catch (JSONException e) {
            respond(exchange, 400, new JSONObject());
        }
    }

    private synchronized int next() {
        return ++counter;
    }

    /** Code to tokens (a redirect to the app), refresh token to new tokens, access token to the user. */
    void myGamesAuth(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        if (query.containsKey("code")) {
            String user = codes.remove(query.get("code"));
            String base = "1".equals(query.get("support_scheme"))
                    ? "mygms-" + appPackage + "://" + baseUrl().replaceFirst("^\\w+://", "") : baseUrl();
            String target = base + "pub/mygamesloginsuccess.php?state=" + query.get("state");
            if (user == null) {
                redirect(exchange, target + "&error=invalid_code");
            } else {
                JSONObject tokens = issueTokens(user);
                redirect(exchange, target + "&access_token=" + tokens.getString("access_token")
                        + "&refresh_token=" + tokens.getString("refresh_token") + "&expires_in=" + expiresIn);
            }
        } else if (query.containsKey("refresh_token")) {
            String user = refreshTokens.remove(query.get("refresh_token"));
            respond(exchange, 200, user == null ? new JSONObject().put("error", "invalid refresh token")
                    : issueTokens(user).put("user", userInfo(user)));
        } else if (query.containsKey("access_token")) {
            String user = accessTokens.get(query.get("access_token"));
            respond(exchange, 200, user == null ? new JSONObject().put("error", "invalid access token")
                    : new JSONObject().put("user", userInfo(user)));
        } else {
            respond(exchange, 400, new JSONObject().put("error", "no grant"));
        }
    }

    JSONObject issueTokens(String user) throws JSONException {
        String access = "access" + next();
        String refresh = "refresh" + next();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        return new JSONObject().put("access_token", access).put("refresh_token", refresh).put("expires_in", expiresIn);
    }

    static JSONObject userInfo(String user) throws JSONException {
        return new JSONObject().put("id", user).put("nick", "Player " + user).put("first_name", "Test")
                .put("last_name", "Player");
    }

    static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    public JSONObject answer(String action, Map<String, String> post) throws JSONException {
        JSONObject answer = new JSONObject().put("action", action);
        if ("BankCheckReceipt".equals(action)) {
            String signature = post.get("signature");
            if (signature == null || !acceptedReceipts.contains(signature)) {
                return answer.put("errorText", "receipt refused");
            }
            return answer.put("response", new JSONObject().put("status", "ok").put("transactionId", post.get("transactionId")));
        }
        return answer.put("response", new JSONObject());
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void respond(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
