package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;

import core.AdBanner;
import core.CloseAction;

/**
 * Reports a user close of a banner to the listener of a {@link ProductsResponseTask}.
 */
public class BannerCloseAction implements CloseAction {

    @NonNull
    public final ProductsResponseTask adEngine;
    @NonNull
    public final AdBanner banner;

    public BannerCloseAction(@NonNull ProductsResponseTask adEngine, @NonNull AdBanner banner) {
        this.adEngine = adEngine;
        this.banner = banner;
    }

    @Override
    public void onClose(@NonNull Context context) {
        // The close is dropped when the engine has no listener. The banner passed to the
        // constructor is reported, not one looked up at close time.
        if (adEngine.listener != null) {
            adEngine.listener.onClosedByUser(banner, context);
        }
    }
}
