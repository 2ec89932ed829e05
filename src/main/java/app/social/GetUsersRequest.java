/*
 * VK users.get call for a list of ids that asks for photo_400 and maps the response array into
 * MRGSUser objects. The static converter is shared with GetUsersCommand.
 */
package app.social;

import com.google.android.play.core.appupdate.TextAndFileUtils;
import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

public class GetUsersRequest extends VKRequest<List<MRGSUser>> {

    public GetUsersRequest(List<String> ids) {
        super("users.get", null);
        // Ids are sent as one comma-separated string; for example, ["1","2"] becomes "1,2".
        this.addParam("user_ids", TextAndFileUtils.join(ids, ","));
        this.addParam("fields", "photo_400");
    }

    @Override
    public List<MRGSUser> parse(JSONObject r) throws Exception {
        return toUsers(r.getJSONArray("response"));
    }

    /** VK users (id, names, photo_400) as the SDK's users. */
    public static List<MRGSUser> toUsers(JSONArray items) throws JSONException {
        List<MRGSUser> users = new ArrayList<>(items.length());
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            MRGSUser user = new MRGSUser(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkVKontakte);
            // The numeric id is read as a long and stored as text; an item without an id throws
            // and aborts the whole conversion.
            user.setId(String.valueOf(item.getLong("id")));
            String first = item.optString("first_name", "");
            String last = item.optString("last_name", "");
            // The full name joins the first and last names and then trims, so "Ann" with no last
            // name gives "Ann", and no names at all gives "".
            user.setName("", (first + " " + last).trim(), first, last, "");
            // A missing photo_400 leaves the avatar null.
            user.setAvatar(item.optString("photo_400", null));
            users.add(user);
        }
        return users;
    }
}
