/*
 * Lets a plain group delegate serve where the extended group delegate is expected. A group click
 * is forwarded with the group id, counters and reserved flag, and the per-notification dicts list
 * is discarded.
 */
package ru.pelraro.mrgservice;

import java.util.List;

public class PushNotificationGroupDelegateAdapter implements MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate
{
    public MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate delegate;

    public PushNotificationGroupDelegateAdapter(MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void clickOnNotificationGroup(int groupId, List<Integer> counters, List<MRGSMap> dicts, boolean reserved)
    {
        delegate.clickOnNotificationGroup(groupId, counters, reserved);
    }
}
