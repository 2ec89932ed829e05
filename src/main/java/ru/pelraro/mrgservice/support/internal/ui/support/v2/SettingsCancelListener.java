/*
 * Finishes the downloader activity when the settings dialog is cancelled, leaving the permission
 * unchanged and queuing no download.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.content.DialogInterface;

public class SettingsCancelListener implements DialogInterface.OnCancelListener {
    public final FileDownloaderActivity activity;

    public SettingsCancelListener(FileDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
