/*
 * Hosts a banner in a fullscreen activity container. onCreate creates an ad session and a
 * BannerView around a BannerContentView, and adds that view to fill the container. The nested
 * BannerListener handles the banner being shown by replacing the viewability tracker. Clicks,
 * completion and user close all end in dismiss. The started flag, set in onResume and cleared in
 * onPause, controls whether a new tracker begins tracking at once. onDestroy stops tracking and
 * finishes the session.
 */
package com.my.target;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.my.target.common.MyTargetActivity;

import java.lang.ref.WeakReference;

import ads.FullscreenAd;
import core.AdBanner;
import core.AdConfig;
import core.BannerContentView;
import core.ClickHandler;
import core.StatHelper;
import ma.ComposeUtils;

/**
 * Banner ad engine class.
 */
public final class BannerAdEngine extends BaseAdEngine {

    @NonNull
    public final AdConfig banner;
    /**
     * Created in onCreate and finished in onDestroy, so it is null if onCreate never ran.
     */
    public PurchaseRestoredTask adSession;
    /**
     * Replaced on every shown event; onResume and onPause start and stop it, and it stays null
     * until a banner is shown.
     */
    public ViewabilityTracker viewabilityTracker;
    /**
     * Held weakly, so the engine does not keep the banner view alive; readers must handle a
     * cleared reference.
     */
    public WeakReference<BannerView> bannerViewRef;

    @Override
    public void onCreate(MyTargetActivity activity, Intent intent, FrameLayout container) {
        super.onCreate(activity, intent, container);

        adSession = PurchaseRestoredTask.create(banner, 2, null, container.getContext());

        BannerContentView internalView = new BannerContentView(container.getContext());
        BannerView bannerView = new BannerView(internalView, new BannerListener(this));
        bannerViewRef = new WeakReference<>(bannerView);

        bannerView.setBanner(banner);

        container.addView(internalView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onResume() {
        started = true;
        // The reference is null before onCreate, and its target may already be collected; in
        // either case only the flag changes.
        BannerView bannerView = bannerViewRef == null ? null : bannerViewRef.get();
        if (bannerView != null && viewabilityTracker != null) {
            viewabilityTracker.trackView(bannerView.view);
        }
    }

    @Override
    public void onPause() {
        started = false;
        if (viewabilityTracker != null) {
            viewabilityTracker.stopTracking();
        }
    }

    @Override
    public boolean isFullscreen() {
        return banner.fullscreen;
    }

    public BannerAdEngine(@NonNull AdConfig banner, @NonNull AdEngine.Listener listener) {
        super(listener);
        this.banner = banner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewabilityTracker != null) {
            viewabilityTracker.stopTracking();
            // Cleared so that a later onPause or onResume finds no tracker to act on.
            viewabilityTracker = null;
        }
        if (adSession != null) {
            adSession.finish();
        }
    }

    public static class BannerListener implements RestoreFinishedTask.Listener {
        @NonNull
        public final BannerAdEngine owner;

        public BannerListener(@NonNull BannerAdEngine ad) {
            owner = ad;
        }

        @Override
        public void onBannerShown(@NonNull AdBanner adBanner, View streamInterestingView) {
            String banner = "Ad shown, banner Id = " + adBanner.id;
            ComposeUtils.log(banner);

            // Stops the tracker from an earlier shown event before replacing it, so two trackers
            // never watch at once.
            if (owner.viewabilityTracker != null) {
                owner.viewabilityTracker.stopTracking();
            }

            ViewabilityTracker viewabilityTracker =
                    ViewabilityTracker.create(owner.banner.viewabilityData, owner.banner.stats);
            owner.viewabilityTracker = viewabilityTracker;
            viewabilityTracker.listener = new BannerViewabilityListener(owner, streamInterestingView);
            // While paused, this tracker waits for onResume, which tracks the banner view's own
            // view rather than this one.
            if (owner.started) {
                viewabilityTracker.trackView(streamInterestingView);
            }

            ComposeUtils.log(banner);
            // Playback-start stats are sent again on every shown event, not only the first.
            StatHelper.sendStat(adBanner.stats.getStats("playbackStarted"), streamInterestingView.getContext());
        }

        @Override
        public void onAdClicked(@NonNull AdBanner adBanner, String url, @NonNull Context context) {
            new ClickHandler().handleClick(owner.banner, owner.banner.clickUrl, context);

            ((FullscreenAd.EngineListener) owner.listener).onClick();
            // The listener hears of the click before the engine is dismissed.
            owner.dismiss();
        }

        @Override
        public void onComplete() {
            owner.dismiss();
        }

        @Override
        public void onClosedByUser(@NonNull AdBanner adBanner, @NonNull Context context) {
            StatHelper.sendStat(adBanner.stats.getStats("closedByUser"), context);
            owner.dismiss();
        }
    }
}
