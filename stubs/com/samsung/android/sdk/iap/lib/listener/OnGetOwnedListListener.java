/* Stand-in for the Samsung IAP SDK (not served by any registry): only the members that the SDK calls. No Samsung store is on this machine, so every call answers "unavailable" and nothing is paid. */
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

public interface OnGetOwnedListListener {
    void onGetOwnedProducts(ErrorVo error, ArrayList<PurchaseVo> owned);
}
