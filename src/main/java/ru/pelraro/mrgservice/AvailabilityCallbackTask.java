/*
 * Runs from the main-thread post made by AvailabilityTask and passes the billing object's
 * readiness at that moment to the task's callback, skipping a null callback.
 */
package ru.pelraro.mrgservice;

// проверяет возможность принятия оплаты у пользователя
public class AvailabilityCallbackTask implements Runnable {
    public final AvailabilityTask task;

    public AvailabilityCallbackTask(AvailabilityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final MRGSBilling.MRGSBillingAvailableCallback callback = task.callback;
        if (callback != null) {
            callback.onAvailable(task.billing.isBillingReady());
        }
    }
}
