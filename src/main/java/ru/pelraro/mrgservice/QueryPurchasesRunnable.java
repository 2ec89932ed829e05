/*
 * Requests the user's purchases from the Facebook cloud gaming InAppPurchaseLibrary, using the
 * context held by the given FacebookCloudBilling.
 */
package ru.pelraro.mrgservice;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import app.purchase2.PurchaseItem;

public class QueryPurchasesRunnable implements Runnable {
    public final FacebookCloudBilling billing;

    public QueryPurchasesRunnable(FacebookCloudBilling facebookCloudBilling, PurchaseItem idInfo) {
        this.billing = facebookCloudBilling;
    }

    @Override
    public void run() {
        // The result arrives asynchronously through the DaemonRequest callback, not as a return
        // value.
        InAppPurchaseLibrary.getPurchases(billing.context, null, new DaemonRequest.Callback() {

            @Override
            public void onCompleted(GraphResponse response) {
            }
        });
    }
}
