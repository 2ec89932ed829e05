/*
 * Forwards both notification callbacks to the wrapped delegate with the same arguments, except the
 * c2dmData map, which is dropped because the plain delegate's methods take no such parameter.
 */
package ru.pelraro.mrgservice;

// adapts a plain delegate to the extended delegate interface
public class PushNotificationExDelegateAdapter implements MRGSPushNotificationHandler.MRGSPushNotificationExDelegate
{
    /**
     * Must be non-null before any callback arrives, since both methods dereference it without a
     * check.
     */
    public MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate;

    public PushNotificationExDelegateAdapter(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void clickOnNotification(int articleId, String message, String customData, MRGSMap c2dmData, boolean reserved)
    {
        delegate.clickOnNotification(articleId, message, customData, reserved);
    }

    @Override
    public void receivedNotification(int articleId, String message, String customData, MRGSMap c2dmData, boolean reserved)
    {
        delegate.receivedNotification(articleId, message, customData, reserved);
    }
}
