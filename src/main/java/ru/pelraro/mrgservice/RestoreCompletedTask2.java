/*
 * Tells the billing controller's extended delegate that transaction restore has completed; nothing
 * happens when no extended delegate is set.
 */
package ru.pelraro.mrgservice;

public class RestoreCompletedTask2 implements Runnable {

    public final GoogleBilling controller;

    public RestoreCompletedTask2(GoogleBilling controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.delegateEx.hasFirstValue()) {
            controller.delegateEx.get().onTransactionsRestoreCompleted();
        }
    }
}
