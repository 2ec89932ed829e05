/*
 * Declares a web dialog: parameter setup, URL access, dismissal and URL-override decision.
 */
package ru.pelraro.mrgservice.internal;

import android.os.Bundle;

public interface WebDialog
{
    void applyParams(Bundle params);

    String getUrl();
    void dismiss();

    boolean shouldOverrideUrl(String url);
}
