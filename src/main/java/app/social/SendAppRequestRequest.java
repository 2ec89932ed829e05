/*
 * VK apps.sendRequest to one user, typed "invite" or "request" by the flag, with separate always 1
 * and an Integer result.
 */
package app.social;

import com.vk.api.sdk.requests.VKRequest;

public class SendAppRequestRequest extends VKRequest<Integer> {

    public SendAppRequestRequest(int user, String text, boolean invite) {
        super("apps.sendRequest", null);
        this.addParam("user_id", user);
        this.addParam("type", invite ? "invite" : "request");
        this.addParam("text", text);
        this.addParam("separate", 1);
    }
}
