/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

import android.view.View;

import core.AdConfig;
import core.BannerContentView;

/** Shows a banner in its content view and reports clicks and closes to the listener. */
public class BannerView implements RestoreFinishedTask {
    public final BannerContentView view;
    public final RestoreFinishedTask.Listener listener;

    public BannerView(BannerContentView view, RestoreFinishedTask.Listener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public View getCloseButton() {
        return view.closeButton;
    }

    public void setBanner(AdConfig banner) {
        view.setOnClickListener(v -> listener.onAdClicked(banner, banner.clickUrl, v.getContext()));
        view.closeButton.setOnClickListener(v -> listener.onClosedByUser(banner, v.getContext()));
        listener.onBannerShown(banner, view);
    }
}
