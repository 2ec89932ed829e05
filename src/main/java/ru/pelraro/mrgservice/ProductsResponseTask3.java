/*
 * Runnable that delivers a products response to the listeners and then, if autoRestore is on,
 * starts restoreTransaction on the billing manager. The extended delegate gets the full response;
 * the plain delegate's loadProductsDidFinished is called with only validItems, and only when no
 * extended delegate is set.
 */
package ru.pelraro.mrgservice;

public class ProductsResponseTask3 implements Runnable
{
    public final GoogleBilling purchaseManager;
    public final MRGSBillingEntities.MRGSBankProductsResponse response;

    public ProductsResponseTask3(GoogleBilling purchaseManager, MRGSBillingEntities.MRGSBankProductsResponse response)
    {
        this.purchaseManager = purchaseManager;
        this.response = response;
    }

    @Override
    public void run()
    {
        if (purchaseManager.delegateEx.hasFirstValue()) {
            purchaseManager.delegateEx.get().onReceiveProductsResponce(response);
        }

        if (!purchaseManager.delegateEx.hasFirstValue() && purchaseManager.delegate.hasFirstValue()) {
            purchaseManager.delegate.get().loadProductsDidFinished(purchaseManager, response.validItems);
        }

        // Restore runs only after listeners have seen the product list, and it runs even when no
        // delegate exists.
        if (purchaseManager.autoRestore) {
            purchaseManager.restoreTransaction();
        }
    }
}
