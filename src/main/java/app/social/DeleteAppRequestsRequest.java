/*
 * VK apps.deleteAppRequests call with no parameters, typed to return an Integer.
 */
package app.social;

import com.vk.api.sdk.requests.VKRequest;

public class DeleteAppRequestsRequest extends VKRequest<Integer> {

    public DeleteAppRequestsRequest() {
        super("apps.deleteAppRequests", null);
    }
}
