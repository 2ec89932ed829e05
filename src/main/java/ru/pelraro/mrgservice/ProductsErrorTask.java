package ru.pelraro.mrgservice;

/**
 * Delivers a failed products request on the main thread. The legacy delegate receives an empty
 * product list.
 */
public class ProductsErrorTask implements Runnable {
    public final HuaweiBilling billing;
    public final MRGSBillingEntities.MRGSBankProductsResponse response;

    public ProductsErrorTask(HuaweiBilling billing, MRGSBillingEntities.MRGSBankProductsResponse response) {
        this.billing = billing;
        this.response = response;
    }

    @Override
    public void run() {
        if (billing.delegateEx.hasFirstValue()) {
            billing.delegateEx.get().onReceiveProductsError(response);
        }
        if (!billing.delegateEx.hasFirstValue() && billing.delegate.hasFirstValue()) {
            billing.delegate.get().loadProductsDidFinished(billing, new java.util.ArrayList<MRGSPurchaseItem>());
        }
    }
}
