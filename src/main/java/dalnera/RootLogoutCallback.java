/*
 * Logout callback from the MRGS authentication library that makes the RootActivity run its
 * authentication check again whenever the user is logged out externally.
 */
package dalnera;

import games.my.cloud.dalnera.RootActivity;
import checks.Checks;

import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

public final class RootLogoutCallback implements MRGSAuthentication.ExternalLogoutCallback {
    public final RootActivity activity;

    @Override
    public final void onUserLogout(MRGSAuthenticationNetwork network) {
        RootActivity activity = this.activity;
        int i = RootActivity.NONE;
        Checks.checkNotNullParameter(activity, "this$0");
        // The network argument is ignored, so the same check runs whichever network logged out.
        activity.checkAuth();
    }

    public RootLogoutCallback(RootActivity rootActivity) {
        this.activity = rootActivity;
    }
}
