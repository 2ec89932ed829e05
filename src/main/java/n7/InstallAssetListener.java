package n7;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import logging.Logger2;

/**
 * Answers the store's update check: when a newer version is out and may be installed at once, the
 * store's immediate update screen is started over the activity.
 */
public final class InstallAssetListener implements OnSuccessListener<AppUpdateInfo> {
    /** The request code the update screen answers the activity with. */
    public static final int REQUEST_CODE_UPDATE = 7;

    public final AppUpdateManager appUpdateManager;
    public final Activity activity;
    public final int requestCode;

    public InstallAssetListener(AppUpdateManager appUpdateManager, Activity activity, int requestCode) {
        this.appUpdateManager = appUpdateManager;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                Logger2.error(e);
            }
        }
    }
}
