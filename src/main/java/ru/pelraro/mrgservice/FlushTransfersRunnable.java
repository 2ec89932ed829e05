/*
 * Flushes queued transfer requests, logging any Throwable through Android's Log instead of letting
 * it escape the running thread.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

public class FlushTransfersRunnable implements Runnable {
    @Override
    public void run() {
        try {
            MRGSTransferManager.flushRequests();
        } catch (Throwable e) {
            boolean verboseEnabled = MRGSLog.verboseEnabled;
            Log.e("MRGService", e.getMessage(), e);
        }
    }
}
