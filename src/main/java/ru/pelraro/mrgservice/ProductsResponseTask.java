package ru.pelraro.mrgservice;

/**
 * Delivers a products response on the main thread. delegateEx takes precedence over delegate.
 */
public class ProductsResponseTask implements Runnable {

    public final AmazonBilling owner;
    public final MRGSBillingEntities.MRGSBankProductsResponse response;

    public ProductsResponseTask(AmazonBilling owner, MRGSBillingEntities.MRGSBankProductsResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if (owner.delegateEx.isPresent()) {
            owner.delegateEx.get().onReceiveProductsResponce(response);
        }

        if (!owner.delegateEx.isPresent() && owner.delegate.isPresent()) {
            owner.delegate.get().loadProductsDidFinished(owner, response.validItems);
        }
        // Restore runs only after the response is delivered. restoreTransaction returns early
        // while no products are cached.
        if (owner.autoRestore) {
            owner.restoreTransaction();
        }
    }
}
