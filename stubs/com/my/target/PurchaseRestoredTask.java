/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.corpmailru.adsession.CreativeType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import core.AdConfig;

/**
 * An Open Measurement ad session: the ad's view, the views over it (obstructions), started once
 * and finished once.
 */
public class PurchaseRestoredTask {
    public final CreativeType creativeType;
    public final ArrayList<ElementInfo> obstructions = new ArrayList<>();
    public WeakReference<View> adView;
    public boolean started;
    public boolean finished;

    public PurchaseRestoredTask(CreativeType creativeType) {
        this.creativeType = creativeType;
    }

    /** type 0 is a native display ad, 1 a video and 2 an HTML display ad. */
    public static PurchaseRestoredTask create(AdConfig banner, int type, Object verifications, Context context) {
        CreativeType creativeType = type == 1 ? CreativeType.VIDEO : type == 2 ? CreativeType.HTML_DISPLAY : CreativeType.NATIVE_DISPLAY;
        return new PurchaseRestoredTask(creativeType);
    }

    public void registerView(View view) {
        adView = new WeakReference<>(view);
    }

    public void addObstruction(ElementInfo element) {
        obstructions.add(element);
    }

    public void start() {
        started = !finished;
    }

    public void finish() {
        finished = true;
        started = false;
    }

    /** A view over the ad and why it is there (0: a close button). */
    public static class ElementInfo {
        public final View view;
        public final int purpose;

        public ElementInfo(View view, int purpose) {
            this.view = view;
            this.purpose = purpose;
        }
    }
}
