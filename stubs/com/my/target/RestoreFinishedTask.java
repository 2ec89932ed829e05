/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

import android.content.Context;
import android.view.View;

import core.AdBanner;

/** A view that shows a banner, with its close button. */
public interface RestoreFinishedTask {
    View getCloseButton();

    interface Listener {
        void onBannerShown(AdBanner adBanner, View view);

        void onAdClicked(AdBanner adBanner, String url, Context context);

        void onComplete();

        void onClosedByUser(AdBanner adBanner, Context context);
    }
}
