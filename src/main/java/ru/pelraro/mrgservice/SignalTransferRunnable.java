/*
 * Wakes one thread waiting on MRGSTransferManager's condition, holding its lock as
 * Condition.signal requires; it does nothing while either one is missing.
 */
package ru.pelraro.mrgservice;

public class SignalTransferRunnable implements Runnable {
    @Override
    public void run() {
        if (MRGSTransferManager.lock != null && MRGSTransferManager.condition != null) {
            MRGSTransferManager.lock.lock();
            MRGSTransferManager.condition.signal();
            MRGSTransferManager.lock.unlock();
        }
    }
}
