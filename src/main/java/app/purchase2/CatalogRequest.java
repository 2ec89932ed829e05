/*
 * Loads store details for a requested set of SKUs through InAppPurchaseLibrary and reports them to
 * FacebookCloudBilling. The constructor fills a sorted map from each requested SKU to its type.
 * requestCatalog then fetches the catalog and keeps only products whose productID is in that map.
 * It caches each kept product as a PurchaseItem in billing.productsBySku and lists requested SKUs
 * that did not come back as missing. A request error goes straight to notifyProductsResult, while
 * a result is handed to the billing delegates on the main thread.
 */
package app.purchase2;

import android.content.Context;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.Pair2;
import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.FacebookCloudBilling;
import ru.pelraro.mrgservice.MRGSBillingEntities;
import ru.pelraro.mrgservice.MRGSBillingError;
import ru.pelraro.mrgservice.MRGSPurchaseItem;

public final class CatalogRequest {
    /**
     * TreeMap keeps SKUs sorted, so the missing list comes out in key order.
     */
    public final Map<String, String> catalog = new TreeMap();
    public final Context context;

    public void requestCatalog() {
        InAppPurchaseLibrary.getCatalog(this.context, null, new DaemonRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                final FacebookCloudBilling billing = FacebookCloudBilling.instance;
                // Error code 3 carries the server's message, and no products are cached on this
                // path.
                if (response.getError() != null) {
                    billing.notifyProductsResult(new MRGSBillingEntities.MRGSBankProductsResponse(
                            MRGSBillingError.newMrgsError(3, response.getError().getErrorMessage())));
                    return;
                }
                JSONArray products = response.getJSONArray();
                // Products come either as a top-level array or under "data" in an object. If
                // neither is present, the loop is skipped and every requested SKU is missing.
                if (products == null && response.getJSONObject() != null) {
                    products = response.getJSONObject().optJSONArray("data");
                }
                ArrayList<MRGSPurchaseItem> found = new ArrayList<>();
                for (int i = 0; products != null && i < products.length(); i++) {
                    JSONObject product = products.optJSONObject(i);
                    // Null entries, entries without productID, and SKUs that were not requested
                    // are all skipped.
                    String sku = product == null ? null : product.optString("productID", null);
                    if (sku == null || !catalog.containsKey(sku)) continue;
                    PurchaseItem item = new PurchaseItem();
                    item.sku = sku;
                    item.type = catalog.get(sku);
                    // optString with no fallback yields an empty string for a missing field.
                    item.title = product.optString("title");
                    item.description = product.optString("description");
                    item.price = product.optString("price");
                    item.currency = product.optString("priceCurrencyCode");
                    billing.productsBySku.put(sku, item);
                    found.add(item);
                }
                ArrayList<String> missing = new ArrayList<>(catalog.keySet());
                // Example: requested A, B and C, returned A and C, so missing is [B]. Keys are
                // unique, so one removal per found item is enough.
                for (MRGSPurchaseItem item : found) missing.remove(item.sku);
                final MRGSBillingEntities.MRGSBankProductsResponse result = new MRGSBillingEntities.MRGSBankProductsResponse(found, missing);
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The extended delegate takes precedence. The older delegate is called
                        // only when there is no extended one, and it receives a copy of the valid
                        // items alone.
                        if (billing.delegateEx.hasFirstValue()) billing.delegateEx.get().onReceiveProductsResponce(result);
                        if (!billing.delegateEx.hasFirstValue() && billing.delegate.hasFirstValue()) {
                            billing.delegate.get().loadProductsDidFinished(billing, new ArrayList<>(result.validItems));
                        }
                    }
                });
            }
        });
    }

    public CatalogRequest(Context context, MRGSBillingEntities.MRGSBankProductsRequest mRGSBankProductsRequest) {
        this.context = context;
        new ArrayList(mRGSBankProductsRequest.getItems().size());
        // A SKU listed twice keeps the type from its last pair.
        for (Pair2<String, String> item : mRGSBankProductsRequest.getItems()) {
            ((Map) this.catalog).put(item.first, item.second);
        }
    }
}
