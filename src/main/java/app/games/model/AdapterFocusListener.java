/*
 * Plays a scale animation on a launcher item's root view as it gains or loses focus: the focused
 * animation on gain and the unfocused one on loss.
 */
package app.games.model;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import games.my.cloud.R;
import games.my.cloud.base.extentions.AppExtentionsKt;

import checks.Checks;

import databinding.ItemLauncherBinding;

import delegates.AdapterDelegateScope;

public final class AdapterFocusListener implements View.OnFocusChangeListener {
    public final AdapterDelegateScope adapterDelegate;

    public AdapterFocusListener(AdapterDelegateScope adapterDelegateScope) {
        this.adapterDelegate = adapterDelegateScope;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        AdapterDelegateScope adapterDelegate = this.adapterDelegate;
        Checks.checkNotNullParameter(adapterDelegate, "$this_adapterDelegate");
        ConstraintLayout root;
        int animation;
        // Both branches read the same root view; only the animation resource differs.
        if (hasFocus) {
            // The delegate's binding must be an ItemLauncherBinding; any other binding fails the
            // cast with ClassCastException.
            root = ((ItemLauncherBinding) adapterDelegate.binding).root;
            Checks.checkNotNullExpressionValue(root, "binding.root");
            animation = R.anim.scale_secondary_focused_tv;
        } else {
            root = ((ItemLauncherBinding) adapterDelegate.binding).root;
            Checks.checkNotNullExpressionValue(root, "binding.root");
            animation = R.anim.scale_secondary_unfocused_tv;
        }
        AppExtentionsKt.playAnimation(root, animation);
    }
}
