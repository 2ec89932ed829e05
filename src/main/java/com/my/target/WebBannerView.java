/*
 * Contract for a RestoreFinishedTask that shows an ad slot, with optional options, and accepts a
 * close delay in seconds. Its listener adds layout, web view, click, resize and URL-load callbacks
 * to the base callbacks.
 */
package com.my.target;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.AdBanner;
import core.AdOptions;
import core.AdSlot;

public interface WebBannerView extends RestoreFinishedTask {

    void setListener(@NonNull WebBannerListener listener);

    void setCloseDelay(int seconds);

    void showAd(@NonNull AdSlot adSlot, @Nullable AdOptions adOptions);

    interface WebBannerListener extends RestoreFinishedTask.Listener {

        void onLayoutReady(@NonNull Context context);

        void onWebViewReady(@NonNull WebView webView);

        void onAdClick(@NonNull AdBanner adBanner, String url, @NonNull Context context);

        void onSizeChanged(@NonNull AdBanner adBanner, float scale, float finalScale, @NonNull Context context);

        void onUrlLoad(String url);
    }
}
