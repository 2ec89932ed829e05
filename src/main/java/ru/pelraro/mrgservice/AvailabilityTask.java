/*
 * Queued by GoogleBilling.isBillingAvailable until a setup result arrives; when run it posts an
 * AvailabilityCallbackTask, which then reports readiness, and that can be false after a failed
 * setup.
 */
package ru.pelraro.mrgservice;

// проверяет возможность принятия оплаты у пользователя
public class AvailabilityTask implements Runnable {
    public final GoogleBilling billing;
    public final MRGSBilling.MRGSBillingAvailableCallback callback;

    public AvailabilityTask(GoogleBilling billing, MRGSBilling.MRGSBillingAvailableCallback callback) {
        this.billing = billing;
        this.callback = callback;
    }

    @Override
    public void run() {
        ExecutorHelper.postToMainThread(new AvailabilityCallbackTask(this));
    }
}
