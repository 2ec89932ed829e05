/*
 * Lets the support fragment report that its view is ready or gone, and fetch the download params.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import ru.pelraro.mrgservice.utils.MyComSupportParams;

public interface SupportCallbacks {
    void onSupportReady();

    void onSupportClosed();

    MyComSupportParams getParams();
}
