/*
 * Handles the rationale dialog's positive button by asking for storage permission; the answer
 * arrives in the activity's onRequestPermissionsResult.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.content.DialogInterface;

public class RationalePositiveListener implements DialogInterface.OnClickListener {
    public final FileDownloaderActivity activity;

    public RationalePositiveListener(FileDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestStoragePermission();
    }
}
