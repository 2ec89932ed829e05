/*
 * When the settings dialog's positive button is pressed, opens the system details page for this
 * app, where the user can grant storage permission.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsPositiveListener implements DialogInterface.OnClickListener {
    public final FileDownloaderActivity activity;

    public SettingsPositiveListener(FileDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: URI picks this app's own page. Code 1011 must match the one
        // FileDownloaderActivity.onActivityResult handles by checking the permission again.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        final int SETTING_CUSTOM_CODE = 1011;
        activity.startActivityForResult(settings, SETTING_CUSTOM_CODE);
    }
}
