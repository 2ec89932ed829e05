/*
 * Runs as a Runnable that asks the Huawei IAP client for the owned purchases matching the
 * request's price type. The query answers asynchronously. On success it hands off to
 * OwnedPurchasesTask2 with the same owner and request, using ExecutorHelper.execute rather than
 * the main thread. On failure it reports error 1, with the exception text, through the owner's
 * reportFailure.
 */
package ru.pelraro.mrgservice;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import helpers.Helpers;
import purchase.PurchaseItem;

public class OwnedPurchasesTask implements Runnable {
    public final HuaweiBilling owner;
    public final PurchaseItem request;

    public OwnedPurchasesTask(HuaweiBilling owner, PurchaseItem request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // The Huawei price type is derived from the request's type string by Helpers.toPriceType.
        ownedPurchasesReq.setPriceType(Helpers.toPriceType(request.type));
        
        Task<OwnedPurchasesResult> task = owner.iapClient.obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // The result object is not passed on, and only the owner and request go to the
                // next task.
                ExecutorHelper.execute(new OwnedPurchasesTask2(owner, request));
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                owner.reportFailure(MRGSBillingError.newMrgsError(1, "" + e), request, false);
            }
        });
    }
}
