/*
 * Runs after BillingAvailabilityTask posts it to the main thread; if the original request had a
 * callback, it calls checkBillingAvailable and then reports onAvailable(false).
 */
package ru.pelraro.mrgservice;

public class AvailabilityReplyTask implements Runnable
{
    public final BillingAvailabilityTask task;

    public AvailabilityReplyTask(BillingAvailabilityTask task) {
        this.task = task;
    }

    @Override
    public void run()
    {
        MRGSBilling.MRGSBillingAvailableCallback callback = task.callback;
        if (callback != null)
        {
            final HuaweiBilling owner2 = task.owner;
            owner2.checkBillingAvailable();
            callback.onAvailable(false);
        }
    }
}
