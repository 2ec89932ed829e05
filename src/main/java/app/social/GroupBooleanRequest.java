/*
 * VK call to a method chosen by the caller for one group, typed Boolean.
 */
package app.social;

import com.vk.api.sdk.requests.VKRequest;

public class GroupBooleanRequest extends VKRequest<Boolean> {

    public GroupBooleanRequest(String method, String group) {
        super(method, null);
        // If the group is not a decimal int, the constructor throws NumberFormatException.
        this.addParam("group_id", Integer.parseInt(group));
    }
}
