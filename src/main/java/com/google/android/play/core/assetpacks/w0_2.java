package com.google.android.play.core.assetpacks;

import android.content.Context;

import ru.pelraro.mrgservice.internal.BillingService;
import ru.pelraro.mrgservice.utils.optional.Consumer;

/**
 * The push-token source used when the chosen one can't be created: it has no token.
 */
public class w0_2 implements BillingService {

    @Override
    public void fetchIdentifier(Consumer<String> callback) {
        callback.accept(null);
    }

    @Override
    public void attach(Context context) {
    }
}
