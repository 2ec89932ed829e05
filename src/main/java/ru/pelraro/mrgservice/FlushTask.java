/*
 * Writes the pending request buffer to storage while holding that buffer's lock, so no other code
 * locking it changes it mid-save; any failure is only logged.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

public class FlushTask implements Runnable {

    @Override public void run() {
        try {
            synchronized (TransferWorker.sendingBuffer) {
                TransferWorker.storage.saveRequests(TransferWorker.sendingBuffer);
            }
        } catch (Throwable ex) {
            boolean verboseEnabled = MRGSLog.verboseEnabled;
            Log.e("MRGService", ex.getMessage(), ex);
        }
    }
}
