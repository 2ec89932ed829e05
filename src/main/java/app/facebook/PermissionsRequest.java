/*
 * Graph request for me/permissions. Through PermissionsAdapter, its callback receives only the
 * names of granted permissions.
 */
package app.facebook;

import java.util.List;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;

public class PermissionsRequest extends GraphRequest2 {
    public PermissionsRequest(Token token) {
        super(token, "me/permissions");
    }

    public interface PermissionsCallback {
        void onSuccess(List<String> permissions);

        void onError(MRGSError error);
    }
}
