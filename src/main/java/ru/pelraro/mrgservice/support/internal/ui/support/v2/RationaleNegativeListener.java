/*
 * Handles the rationale dialog's negative button by finishing the downloader activity, dropping
 * the download without asking for permission.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.content.DialogInterface;

public class RationaleNegativeListener implements DialogInterface.OnClickListener {
    public final FileDownloaderActivity activity;

    public RationaleNegativeListener(FileDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
