// Stand-in for: the SDK's server (actions, tracker API, MyGames token exchange) and the MyGames
// sign-in page, as handlers on the backend stand-in. See the class comment.
package sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendStandIn;
import backend.BackendStandIn.Request;
import backend.BackendStandIn.Response;
import backend.Json;

/**
 * Stands in for the SDK's server (ru.pelraro.mrgservice), which can't be had, as handlers mounted
 * on the backend stand-in: its actions at pub/api.php (the action in the query, the form field
 * POST holding the action's fields), the tracker API at api/{app_id}/event/custom/…, the MyGames
 * token exchange (pub/mygamesauth.php: code, refresh token, user info) and, for the sign-in
 * service that can't be had either, a plain sign-in page (oauth2/) that signs its one test user in
 * at once, and the support site's login codes (my_games_support_auth: a code for the project's
 * user), and the game center's campaigns (iuas_get_gamecenter, iuas_test_gamecenter: the
 * campaigns a test keeps here), and the support API's profile deletion and its cancelling
 * (api/{app_id}/support/…, kept as they came). The data is kept in memory. A receipt check (BankCheckReceipt) is refused unless a
 * test's own call accepts that receipt.
 */
public class SdkServerActions {
    public final List<JSONObject> trackerEvents = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<Map<String, String>> actions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final Set<String> acceptedReceipts = Collections.synchronizedSet(new HashSet<String>());
    public final Map<String, String> codes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final Map<String, String> accessTokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The game center's campaigns, as the server lists them. */
    public final List<JSONObject> campaigns = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The support API's requests: each one's path name and JSON body. */
    public final List<JSONObject> supportRequests = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The support site's login codes and their users. */
    public final Map<String, String> supportCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final Map<String, String> refreshTokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The app whose custom-tab redirect scheme (mygms-<package>://) the sign-in returns to. */
    public String appPackage = "games.my.cloud";
    public int expiresIn = 3600;
    public BackendStandIn server;
    private int counter;

    /** A backend stand-in of its own on loopback with these actions for the app id. */
    public static SdkServerActions start(String appId) throws IOException {
        SdkServerActions actions = new SdkServerActions();
        actions.mountOn(BackendStandIn.start(0), appId);
        return actions;
    }

    public SdkServerActions mountOn(BackendStandIn standIn, String appId) {
        server = standIn;
        standIn.mount("pub/api.php", this::apiAction);
        standIn.mount("pub/mygamesauth.php", this::myGamesAuth);
        standIn.mount("pub/mygamesloginsuccess.php", request -> Response.ok(Json.obj("status", "signed in")));
        standIn.mount("oauth2", this::signInPage);
        standIn.mount("api/" + appId + "/event/custom/add", this::trackerEvents);
        standIn.mount("api/" + appId + "/event/custom/profile", this::trackerEvents);
        standIn.mount("api/" + appId + "/support/deleteProfile", this::supportRequest);
        standIn.mount("api/" + appId + "/support/cancelProfileDeletion", this::supportRequest);
        return this;
    }

    /** The base URL to give the SDK as its "host" option or mrgs.host property. */
    public String baseUrl() {
        return server.baseUrl();
    }

    /** The sign-in page's address, for the mygames.login.url property. */
    public String loginUrl() {
        return baseUrl() + "oauth2/";
    }

    public void stop() {
        server.stop();
    }

    /** A test's own call: the server accepts this receipt (its signature) from now on. */
    public void acceptReceipt(String signature) {
        acceptedReceipts.add(signature);
    }

    Response trackerEvents(Request request) {
        try {
            JSONArray events = new JSONArray(request.body);
            for (int i = 0; i < events.length(); i++) trackerEvents.add(events.getJSONObject(i));
            return Response.ok(Json.obj("status", "ok", "count", events.length()));
        } catch (JSONException e) {
            return Response.error(400, e.getMessage());
        }
    }

    Response supportRequest(Request request) {
        try {
            JSONObject body = new JSONObject(request.body);
            supportRequests.add(body.put("request", request.name.substring(request.name.lastIndexOf('/') + 1)));
            return Response.ok(Json.obj("status", "ok"));
        } catch (JSONException e) {
            return Response.error(400, e.getMessage());
        }
    }

    Response apiAction(Request request) {
        Map<String, String> post = parseQuery(parseQuery(request.body).get("POST"));
        String action = request.param("action");
        post.put("action", action);
        if (request.param("sq") != null) post.put("sq", request.param("sq"));
        actions.add(post);
        try {
            return json(answer(action, post));
        } catch (JSONException e) {
            return Response.error(400, e.getMessage());
        }
    }

    public JSONObject answer(String action, Map<String, String> post) throws JSONException {
        JSONObject answer = new JSONObject().put("action", action);
        if ("BankCheckReceipt".equals(action)) {
            answer.put("sq", post.get("sq"));
            String receipt = post.get("transactionReceipt");
            // Stores whose receipt carries no signature are checked by their transaction id.
            String signature = receipt == null ? null : new JSONObject(receipt).optString("signature", post.get("transactionId"));
            if (signature == null || !acceptedReceipts.contains(signature)) {
                return answer.put("errorText", "receipt refused");
            }
            return answer.put("response", new JSONObject().put("status", "ok").put("transactionId", post.get("transactionId")));
        }
        if ("iuas_get_gamecenter".equals(action) || "iuas_test_gamecenter".equals(action)) {
            JSONArray list = new JSONArray();
            synchronized (campaigns) {
                for (JSONObject campaign : campaigns) list.put(campaign);
            }
            return answer.put("response", new JSONObject().put("id", "gc").put("campaigns", list));
        }
        if ("my_games_support_auth".equals(action)) {
            String user = post.get("userId");
            if (post.get("projectId") == null || user == null) return answer.put("errorText", "no project or user");
            String code = "support" + next();
            supportCodes.put(code, user);
            return answer.put("response", new JSONObject().put("code", code));
        }
        return answer.put("response", new JSONObject());
    }

    /** The sign-in page: signs the test user in and returns to redirect_uri with a code. */
    Response signInPage(Request request) {
        String code = "code" + next();
        codes.put(code, "user1");
        String redirect = request.param("redirect_uri");
        return Response.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state=" + request.param("state"));
    }

    private synchronized int next() {
        return ++counter;
    }

    /** Code to tokens (a redirect to the app), refresh token to new tokens, access token to the user. */
    Response myGamesAuth(Request request) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String key : request.query.keySet()) query.put(key, request.param(key));
        query.putAll(parseQuery(request.body));
        try {
            if (query.containsKey("code")) {
                String user = codes.remove(query.get("code"));
                String base = "1".equals(query.get("support_scheme"))
                        ? "mygms-" + appPackage + "://" + baseUrl().replaceFirst("^\\w+://", "") : baseUrl();
                String target = base + "pub/mygamesloginsuccess.php?state=" + query.get("state");
                if (user == null) return Response.redirect(target + "&error=invalid_code");
                JSONObject tokens = issueTokens(user);
                return Response.redirect(target + "&access_token=" + tokens.getString("access_token")
                        + "&refresh_token=" + tokens.getString("refresh_token") + "&expires_in=" + expiresIn);
            } else if (query.containsKey("refresh_token")) {
                String user = refreshTokens.remove(query.get("refresh_token"));
                return json(user == null ? new JSONObject().put("error", "invalid refresh token")
                        : issueTokens(user).put("user", userInfo(user)));
            } else if (query.containsKey("access_token")) {
                String user = accessTokens.get(query.get("access_token"));
                return json(user == null ? new JSONObject().put("error", "invalid access token")
                        : new JSONObject().put("user", userInfo(user)));
            }
            return Response.error(400, "no grant");
        } catch (JSONException e) {
            return Response.error(400, e.getMessage());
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

    static Response json(JSONObject json) {
        return Response.ok(Json.parse(json.toString()));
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
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                map.put(key, value);
            }
        }
        return map;
    }
}
