/*
 * Asks VK which permissions a user granted the app and turns the returned bit mask into scope
 * names using the SCOPES table.
 */
package app.social;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.internal.ApiCommand;
import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONObject;

import java.util.ArrayList;

import java.util.List;

public class StringListCommand extends ApiCommand<List<String>> {
    /** VK's permission bits and their scope names. */
    static final String[] SCOPES = {"notify", "friends", "photos", "audio", "video", null, "stories", "pages", null, null,
            "status", "notes", "messages", "wall", null, "ads", "offline", "docs", "groups", "notifications", "stats", null, "email"};

    public final String key;

    public StringListCommand(String key) {
        this.key = key;
    }

    /** The scopes the user (key: the user's id) granted the app (account.getAppPermissions). */
    @Override
    protected List<String> onExecute(VKApiManager manager) throws InterruptedException, java.io.IOException, com.vk.api.sdk.exceptions.VKApiException {
        VKRequest<Integer> request = new VKRequest<Integer>("account.getAppPermissions", null) {
            @Override
            public Integer parse(JSONObject r) throws Exception {
                return r.getInt("response");
            }
        };
        // key is sent as the user_id parameter.
        request.addParam("user_id", key);
        int mask = request.execute(manager);
        List<String> scopes = new ArrayList<>();
        // A table entry's index is its bit number, and null entries are skipped even when their
        // bit is set. Names come out in bit order: mask 8194 (bits 1 and 13) gives ["friends",
        // "wall"], and bits above 22 are never checked.
        for (int bit = 0; bit < SCOPES.length; bit++) {
            if (SCOPES[bit] != null && (mask & (1 << bit)) != 0) scopes.add(SCOPES[bit]);
        }
        return scopes;
    }
}
