package ru.pelraro.mrgservice;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

/** Handles a paid purchase from the store's screen off the main thread. */
public class PurchaseResultTask implements Runnable {
    public final HuaweiBilling billing;
    public final PurchaseResultInfo info;

    public PurchaseResultTask(HuaweiBilling billing, PurchaseResultInfo info) {
        this.billing = billing;
        this.info = info;
    }

    @Override
    public void run() {
        billing.proceedPurchase(info);
    }
}
