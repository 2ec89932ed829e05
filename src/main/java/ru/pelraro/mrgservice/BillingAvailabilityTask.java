/*
 * isBillingAvailable queues this task until the store connection is ready; when run, it only posts
 * an AvailabilityReplyTask for itself to the main thread.
 */
package ru.pelraro.mrgservice;

public class BillingAvailabilityTask implements Runnable
{
    public final HuaweiBilling owner;
    public final MRGSBilling.MRGSBillingAvailableCallback callback;

    public BillingAvailabilityTask(HuaweiBilling owner, MRGSBilling.MRGSBillingAvailableCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override public void run()
    {
        ExecutorHelper.postToMainThread(new AvailabilityReplyTask(this));
    }
}
