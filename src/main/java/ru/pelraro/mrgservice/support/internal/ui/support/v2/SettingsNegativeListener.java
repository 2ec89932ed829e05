/*
 * Handles the settings dialog's negative button by finishing the downloader activity, so nothing
 * is downloaded and the permission stays denied.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.content.DialogInterface;

public class SettingsNegativeListener implements DialogInterface.OnClickListener {
    public final FileDownloaderActivity activity;

    public SettingsNegativeListener(FileDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
