package ru.pelraro.mrgservice;

import android.app.Activity;

/**
* Запрашивает список активных покупок с подпиской, а после - вызывает процесс покупки с подпиской на замену
*/
public class ChangeItemTask implements Runnable {
    public final GoogleBilling billing;
    public final SkuPurchaseItem oldItem;
    public final SkuPurchaseItem newItem;
    public final Activity activity;

    public ChangeItemTask(GoogleBilling billing, SkuPurchaseItem oldItem, SkuPurchaseItem newItem, Activity activity) {
        this.billing = billing;
        this.oldItem = oldItem;
        this.newItem = newItem;
        this.activity = activity;
    }

    /**
     * The owned purchases are queried off the main thread. The flow comes back to the main thread
     * after that.
     */
    @Override
    public void run() {
        QueryOldPurchaseTask oldPurchaseTask = new QueryOldPurchaseTask(this);
        ExecutorHelper.execute(oldPurchaseTask);
    }
}
