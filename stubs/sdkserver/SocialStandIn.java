// Stand-in for: the Facebook Graph API with its sign-in dialog, and the VK API, as handlers on the
// backend stand-in. See the class comment.
package sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import backend.BackendStandIn.Request;
import backend.BackendStandIn.Response;
import backend.Json;

/**
 * Stands in for the social networks' servers, which can't be had, as handlers mounted on the
 * backend stand-in. Facebook (for the facebook.graph.url and facebook.dialog.url properties): a
 * sign-in dialog (dialog/oauth) that signs its one test user in at once and returns to
 * redirect_uri with a token, and the Graph calls v11.0/me, me/friends, me/permissions and
 * oauth/access_token. VK (the VK SDK's custom API endpoint, {@link #vkEndpoint()}): users.get,
 * friends.get and account.getAppPermissions. Users, friends and tokens are kept in memory; a call
 * with an unknown token is refused.
 */
public class SocialStandIn {
    /** Each network's users: id to {first name, last name}. */
    public final Map<String, String[]> users = Collections.synchronizedMap(new LinkedHashMap<String, String[]>());
    /** Each user's friends' ids. */
    public final Map<String, List<String>> friends = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
    /** Issued tokens and their users. */
    public final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public String signedInUser = "100";
    public int expiresIn = 3600;
    public BackendStandIn server;
    private int counter;

    public SocialStandIn mountOn(BackendStandIn standIn) {
        server = standIn;
        standIn.mount("dialog/oauth", this::facebookDialog);
        standIn.mount("v11.0/me", request -> graph(request, null));
        standIn.mount("v11.0/me/friends", request -> graph(request, "friends"));
        standIn.mount("v11.0/me/permissions", request -> graph(request, "permissions"));
        standIn.mount("v11.0/oauth/access_token", request -> graph(request, "extend"));
        standIn.mount("method/users.get", request -> vk(request, "users.get"));
        standIn.mount("method/friends.get", request -> vk(request, "friends.get"));
        standIn.mount("method/account.getAppPermissions", request -> vk(request, "account.getAppPermissions"));
        return this;
    }

    public String facebookGraphUrl() {
        return server.baseUrl().replaceAll("/$", "");
    }

    public String facebookDialogUrl() {
        return server.baseUrl() + "dialog/";
    }

    public String vkEndpoint() {
        return server.baseUrl() + "method";
    }

    /** A user with friends, kept by the stand-in. */
    public void addUser(String id, String firstName, String lastName, String... friendIds) {
        users.put(id, new String[]{firstName, lastName});
        List<String> list = new ArrayList<>();
        Collections.addAll(list, friendIds);
        friends.put(id, list);
    }

    /** A token for the user, as the network's sign-in would give it. */
    public synchronized String issueToken(String user) {
        String token = "token" + (++counter);
        tokens.put(token, user);
        return token;
    }

    Response facebookDialog(Request request) {
        String token = issueToken(signedInUser);
        return Response.redirect(request.param("redirect_uri") + "#access_token=" + token + "&expires_in=" + expiresIn
                + "&state=" + request.param("state"));
    }

    private static Map<String, String> params(Request request) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String key : request.query.keySet()) params.put(key, request.param(key));
        params.putAll(SdkServerActions.parseQuery(request.body));
        return params;
    }

    private JSONObject user(String id) throws JSONException {
        String[] names = users.get(id);
        JSONObject user = new JSONObject().put("id", id);
        if (names != null) {
            user.put("first_name", names[0]).put("last_name", names[1]).put("name", names[0] + " " + names[1]);
        }
        return user;
    }

    Response graph(Request request, String call) {
        String user = tokens.get(params(request).get("access_token"));
        try {
            if (user == null) return Response.error(400, "invalid access token");
            JSONObject answer = new JSONObject();
            if (call == null) {
                answer = user(user);
            } else if (call.equals("friends")) {
                JSONArray data = new JSONArray();
                for (String friend : friends.getOrDefault(user, Collections.<String>emptyList())) data.put(user(friend));
                answer.put("data", data);
            } else if (call.equals("permissions")) {
                answer.put("data", new JSONArray().put(new JSONObject().put("permission", "public_profile").put("status", "granted"))
                        .put(new JSONObject().put("permission", "user_friends").put("status", "granted")));
            } else {
                answer.put("access_token", issueToken(user)).put("expires_at", (int) (System.currentTimeMillis() / 1000) + expiresIn);
            }
            return Response.ok(Json.parse(answer.toString()));
        } catch (JSONException e) {
            return Response.error(400, e.getMessage());
        }
    }

    Response vk(Request request, String method) {
        Map<String, String> params = params(request);
        String user = tokens.get(params.get("access_token"));
        try {
            if (user == null) {
                return Response.ok(Json.parse(new JSONObject().put("error", new JSONObject().put("error_code", 5)
                        .put("error_msg", "User authorization failed")).toString()));
            }
            Object response;
            if (method.equals("users.get")) {
                JSONArray list = new JSONArray();
                for (String id : params.get("user_ids").split(",")) list.put(vkUser(id));
                response = list;
            } else if (method.equals("friends.get")) {
                JSONArray items = new JSONArray();
                for (String friend : friends.getOrDefault(user, Collections.<String>emptyList())) items.put(vkUser(friend));
                response = new JSONObject().put("count", items.length()).put("items", items);
            } else {
                // notify and friends
                response = 3;
            }
            return Response.ok(Json.parse(new JSONObject().put("response", response).toString()));
        } catch (JSONException e) {
            return Response.error(400, e.getMessage());
        }
    }

    private JSONObject vkUser(String id) throws JSONException {
        String[] names = users.get(id);
        return new JSONObject().put("id", Long.parseLong(id)).put("first_name", names == null ? "" : names[0])
                .put("last_name", names == null ? "" : names[1]).put("photo_400", server.baseUrl() + "photo/" + id);
    }
}
