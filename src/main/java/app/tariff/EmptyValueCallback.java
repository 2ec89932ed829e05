/*
 * Shared single-instance ValueCallback whose onReceiveValue discards the Boolean; it only reads
 * TariffBuyFragment.NO_STATE into a local.
 */
package app.tariff;

import android.webkit.ValueCallback;

import games.my.cloud.feature_tariff.buy.TariffBuyFragment;

public final class EmptyValueCallback implements ValueCallback<Boolean> {
    public static final EmptyValueCallback INSTANCE = new EmptyValueCallback();

    @Override
    public final void onReceiveValue(Boolean bool) {
        int i = TariffBuyFragment.NO_STATE;
    }
}
