/*
 * Posts to a VK wall using the text and visibility held in an MRGSVKPostOnWall, and returns the
 * new post's id by executing through the manager.
 */
package app.social;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.internal.ApiCommand;
import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONObject;

import ru.pelraro.mrgservice.vk.MRGSVK;

public class PostOnWallCommand extends ApiCommand<Integer> {

    public final MRGSVK.MRGSVKPostOnWall wallPost;

    public PostOnWallCommand(MRGSVK.MRGSVKPostOnWall wallPost) {
        this.wallPost = wallPost;
    }

    /** wall.post on the user's wall (or the signed-in user's); the result is the post's id. */
    @Override
    protected Integer onExecute(VKApiManager manager) throws InterruptedException, java.io.IOException, com.vk.api.sdk.exceptions.VKApiException {
        VKRequest<Integer> request = new VKRequest<Integer>("wall.post", null) {
            @Override
            public Integer parse(JSONObject r) throws Exception {
                // A response without post_id makes parse throw instead of returning a default.
                return r.getJSONObject("response").getInt("post_id");
            }
        };
        // owner_id and message are sent only when set; friends_only is always sent, as 1 or 0.
        if (wallPost.getUserId() != null) request.addParam("owner_id", wallPost.getUserId());
        request.addParam("friends_only", wallPost.isFriendsOnly() ? 1 : 0);
        if (wallPost.getMessage() != null) request.addParam("message", wallPost.getMessage());
        return request.execute(manager);
    }
}
