/*
 * Tells the extended billing delegate that restoring transactions has finished; the older delegate
 * gets no notice here.
 */
package ru.pelraro.mrgservice;

public class RestoreCompletedRunnable implements Runnable {
    public final HuaweiBilling billing;

    public RestoreCompletedRunnable(HuaweiBilling billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        if (billing.delegateEx.hasFirstValue()) {
            billing.delegateEx.get().onTransactionsRestoreCompleted();
        }

    }
}
