package callbacks;

import java.util.List;

import app.facebook.PermissionsRequest;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.facebook.mobile.FacebookMobile;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;

/**
 * Ends a token extension: the granted permissions go onto the extended token, which is saved, and
 * the callers waiting on the extension get its auth info (or the error).
 */
public class PermissionsUpdateCallback implements PermissionsRequest.PermissionsCallback {
    public final FacebookMobile mobile;

    public PermissionsUpdateCallback(FacebookMobile mobile) {
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(List<String> permissions) {
        Token token = mobile.token.get();
        token.updateGrantedPermissions(permissions);
        FacebookMobile.saveToken(mobile, token);
        mobile.notifyAuthCallbacks(mobile.toAuthInfo(token), null);
    }

    @Override
    public void onError(MRGSError error) {
        mobile.notifyAuthCallbacks(null, error);
    }
}
