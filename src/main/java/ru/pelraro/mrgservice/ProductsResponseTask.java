/*
 * Delivers a product-list response to the billing delegates as a main-thread task. The Amazon and
 * Huawei constructors take the owner's delegates and autoRestore flag when the task is built, so
 * setting a delegate after posting does not change who receives this response. The extended
 * delegate is preferred, and the legacy delegate receives only the valid items and only when no
 * extended delegate is set. With autoRestore on, a restore follows every delivered product
 * response.
 */
package ru.pelraro.mrgservice;

public class ProductsResponseTask implements Runnable {

    public final MRGSBilling owner;
    public final MRGSBillingEntities.MRGSBankProductsResponse response;
    public final optional.Optional<MRGSBillingDelegateEx> delegateEx;
    public final optional.Optional<MRGSBilling.MRGSBillingDelegate> delegate;
    public final boolean autoRestore;

    public ProductsResponseTask(AmazonBilling owner, MRGSBillingEntities.MRGSBankProductsResponse response) {
        this(owner, owner.delegateEx, owner.delegate, owner.autoRestore, response);
    }

    public ProductsResponseTask(HuaweiBilling owner, MRGSBillingEntities.MRGSBankProductsResponse response) {
        this(owner, owner.delegateEx, owner.delegate, owner.autoRestore, response);
    }

    public ProductsResponseTask(MRGSBilling owner, optional.Optional<MRGSBillingDelegateEx> delegateEx,
                                optional.Optional<MRGSBilling.MRGSBillingDelegate> delegate, boolean autoRestore,
                                MRGSBillingEntities.MRGSBankProductsResponse response) {
        this.owner = owner;
        this.delegateEx = delegateEx;
        this.delegate = delegate;
        this.autoRestore = autoRestore;
        this.response = response;
    }

    @Override
    public void run() {
        if (delegateEx.hasFirstValue()) {
            delegateEx.get().onReceiveProductsResponce(response);
        }

        if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
            delegate.get().loadProductsDidFinished(owner, response.validItems);
        }
        // The restore runs after the delegates have the products, since restores check receipts
        // against loaded products.
        if (autoRestore) {
            owner.restoreTransaction();
        }
    }
}
