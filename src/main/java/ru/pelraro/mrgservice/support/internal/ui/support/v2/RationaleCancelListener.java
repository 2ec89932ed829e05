/*
 * Closes the file downloader activity when its rationale dialog is cancelled, for example with the
 * back key, so no download is queued.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.content.DialogInterface;

public class RationaleCancelListener implements DialogInterface.OnCancelListener {
    public final FileDownloaderActivity activity;

    public RationaleCancelListener(FileDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
