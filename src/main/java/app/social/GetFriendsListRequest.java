/*
 * VK apps.getFriendsList call that sends extended as 0 and the caller's type, typed as a list of
 * integers.
 */
package app.social;

import com.vk.api.sdk.requests.VKRequest;

import java.util.List;

public class GetFriendsListRequest extends VKRequest<List<Integer>> {

    public GetFriendsListRequest(String type) {
        super("apps.getFriendsList", null);
        this.addParam("extended", 0);
        this.addParam("type", type);
    }
}
