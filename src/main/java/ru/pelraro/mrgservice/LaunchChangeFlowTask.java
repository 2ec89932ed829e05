/*
 * Launches the Play Billing flow that replaces an active subscription with the new product,
 * passing the old purchase's token so the new subscription takes its place. It is the last step
 * after ChangeItemTask and QueryOldPurchaseTask, and reaches the billing object, activity and new
 * item through queryTask.task. The outcome of a launched flow arrives later in
 * GoogleBilling.onPurchasesUpdated; only a failed launch is handled here.
 */
package ru.pelraro.mrgservice;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.google.android.play.core.appupdate.TextAndFileUtils;

/**
* Запускает процесс покупки на замену подписки
*/
public class LaunchChangeFlowTask implements Runnable {
    public final QueryOldPurchaseTask queryTask;
    public final Purchase purchase;

    public LaunchChangeFlowTask(QueryOldPurchaseTask queryTask, Purchase purchase) {
        this.queryTask = queryTask;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(queryTask.task.newItem.skuDetails)
                .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchase.getPurchaseToken()).build())
                .build();

        BillingResult result = queryTask.task.billing.billingClient.launchBillingFlow(queryTask.task.activity, flowParams);

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // ok state
        } else {
            // SERVICE_DISCONNECTED clears connected, so the next runWhenReady queues its task and
            // calls connectToService instead of posting at once.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                // уведомляем что пора начать запрос на переподключение
                queryTask.task.billing.connected = false;
            }

            String errorText = TextAndFileUtils.isNotEmpty(result.getDebugMessage()) ? "launchBillingFlow with debugMessage: " + result.getDebugMessage()
                    : "launchBillingFlow with responseCode: " + result.getResponseCode();
            final MRGSError mrgsError = MRGSBillingError.newGoogleError(result.getResponseCode(), errorText);
            queryTask.task.billing.notifyError(mrgsError, queryTask.task.newItem);
        }
    }
}
