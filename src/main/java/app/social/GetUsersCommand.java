/*
 * Runs a VK friends.get call through the given manager and turns the returned items into MRGSUser
 * objects with GetUsersRequest.toUsers, so friends are built the same way as users.get results.
 */
package app.social;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.internal.ApiCommand;
import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONObject;

import java.util.List;

import ru.pelraro.mrgservice.MRGSUser;

public class GetUsersCommand extends ApiCommand<List<MRGSUser>> {
    public GetUsersCommand() {}

    /** The signed-in user's friends (friends.get), with their photos. */
    @Override
    protected List<MRGSUser> onExecute(VKApiManager manager) throws InterruptedException, java.io.IOException, com.vk.api.sdk.exceptions.VKApiException {
        VKRequest<List<MRGSUser>> request = new VKRequest<List<MRGSUser>>("friends.get", null) {
            @Override
            public List<MRGSUser> parse(JSONObject r) throws Exception {
                // Here the users sit under response.items, whereas users.get returns them as the
                // response array itself.
                return GetUsersRequest.toUsers(r.getJSONObject("response").getJSONArray("items"));
            }
        };
        // photo_400 is requested because toUsers reads that field as the avatar.
        request.addParam("fields", "photo_400");
        return request.execute(manager);
    }
}
