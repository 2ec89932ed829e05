package app.purchase2;

import android.content.Context;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import model.KeyValue;
import ru.pelraro.mrgservice.MRGSBillingEntities;

/**
 * Builds a catalog map from the items of a bank products request.
 */
public final class CatalogRequest {
    /**
     * It is a TreeMap, so entries iterate in sorted key order.
     */
    public final Map<String, String> catalog = new TreeMap();
    public final Context context;

    public void requestCatalog() {
        InAppPurchaseLibrary.getCatalog(this.context, null, new DaemonRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
            }
        });
    }

    public CatalogRequest(Context context, MRGSBillingEntities.MRGSBankProductsRequest mRGSBankProductsRequest) {
        this.context = context;
        new ArrayList(mRGSBankProductsRequest.getItems().size());
        // Copies each key/value pair, and for duplicate keys the value of the later item wins.
        for (KeyValue item : mRGSBankProductsRequest.getItems()) {
            ((Map) this.catalog).put(item.key, item.value);
        }
    }
}
