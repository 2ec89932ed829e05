/*
 * Holds a context and the map it is given, which is stored as passed, not copied. requestPurchases
 * asks InAppPurchaseLibrary for the player's purchases with that context, and its completion
 * callback ignores the response.
 */
package app.purchase2;

import android.content.Context;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import java.util.Map;

public final class PurchaseQuery {
    public final Context context;
    public final Map<String, PurchaseItem> purchaseItems;

    public final void requestPurchases() {
        InAppPurchaseLibrary.getPurchases(this.context, null, new DaemonRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
            }
        });
    }


    public PurchaseQuery(Context context, Map<String, PurchaseItem> map) {
        this.context = context;
        this.purchaseItems = map;
    }
}
