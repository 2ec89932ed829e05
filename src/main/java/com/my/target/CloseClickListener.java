package com.my.target;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Forwards click events to the close listener of a {@link BannerCloseView}.
 */
public class CloseClickListener implements View.OnClickListener {

    @NonNull
    public final BannerCloseView owner;

    public CloseClickListener(@NonNull BannerCloseView bannerCloseView) {
        this.owner = bannerCloseView;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no close listener is set. A set listener must be an
        // AdViewController.CloseHandler.
        if (owner.closeListener != null) {
            ((AdViewController.CloseHandler) owner.closeListener).onCloseClick();
        }
    }
}
