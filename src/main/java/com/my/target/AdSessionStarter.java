/*
 * Registers the owner's view with the owner's session, then starts it, once the viewability
 * tracker reports the ad has started. If the owner has a close button, it is first added to the
 * session as an obstruction. Nothing happens when the owner has no session or its creative type is
 * HTML display.
 */
package com.my.target;

import android.view.View;

import androidx.annotation.NonNull;

import com.iab.omid.library.corpmailru.adsession.CreativeType;

/**
 * Registers the view and the close button with the owner's session and starts it,
 * unless the session is an HTML display one.
 */
public class AdSessionStarter extends ViewabilityTracker.Listener {

    @NonNull
    public final AdSessionOwner owner;
    @NonNull
    public final View view;

    public AdSessionStarter(@NonNull AdSessionOwner owner, @NonNull View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAdStarted() {
        PurchaseRestoredTask adSession = owner.session;
        if (adSession == null) {
            return;
        }
        if (adSession.creativeType == CreativeType.HTML_DISPLAY) {
            return;
        }
        adSession.registerView(view);

        RestoreFinishedTask restoreFinishedTask = owner.getRestoreFinished();
        if (restoreFinishedTask != null) {
            View closeButton = restoreFinishedTask.getCloseButton();
            if (closeButton != null) {
                owner.session.addObstruction(new PurchaseRestoredTask.ElementInfo(closeButton, 0));
            }
        }

        // Start runs last, after the view and any close-button obstruction are attached to the
        // session.
        owner.session.start();
    }
}
