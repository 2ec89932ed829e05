/*
 * Reduces a permissions response to the names whose status is granted. It passes that list, or an
 * error, to a PermissionsCallback on whichever thread delivers the result.
 */
package app.facebook;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;

public class PermissionsAdapter implements GraphRequest2.GraphCallback {
    public final PermissionsRequest request;
    public final PermissionsRequest.PermissionsCallback callback;

    public PermissionsAdapter(PermissionsRequest request, PermissionsRequest.PermissionsCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(MRGSMap data) {
        PermissionsRequest.PermissionsCallback callback = this.callback;
        List<String> result = parseResponse(data);
        callback.onSuccess(result);
    }

    @Override
    public void onError(MRGSError error) {
        callback.onError(error);
    }

    private List<String> parseResponse(MRGSMap data) {
        List<String> permissions = new ArrayList<>();
        // When driven by GraphRequest2.execute, data is never null. A missing "data" entry leaves
        // the list empty instead of failing, and each element is cast to MRGSMap.
        MRGSList list = (MRGSList) data.get("data");
        if (list != null) {
            for (Object item : list) {
                MRGSMap entity = (MRGSMap) item;
                String permission = (String) entity.get("permission");
                String state = (String) entity.get("status");
                // Example: the entries email/granted and user_friends/declined yield [email].
                // Entries whose permission name is empty are skipped.
                if (!TextAndFileUtils.isEmpty(state) && state.equals("granted") && !TextAndFileUtils.isEmpty(permission)) {
                    permissions.add(permission);
                }
            }
        }
        // The granted list is logged as-is on every success.
        MRGSLog.vp("Facebook, permissions granted: " + permissions);
        return permissions;
    }
}
