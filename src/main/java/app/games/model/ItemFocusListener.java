/*
 * Plays a scale animation on a tag item's root view whenever its focus changes, choosing the
 * focused or the unfocused resource from hasFocus.
 */
package app.games.model;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import games.my.cloud.R;
import games.my.cloud.base.extentions.AppExtentionsKt;

import checks.Checks;

import databinding.ItemTagBinding;

import delegates.AdapterDelegateScope;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final AdapterDelegateScope adapterDelegate;

    public ItemFocusListener(AdapterDelegateScope adapterDelegateScope) {
        this.adapterDelegate = adapterDelegateScope;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        AdapterDelegateScope adapterDelegate = this.adapterDelegate;
        Checks.checkNotNullParameter(adapterDelegate, "$this_adapterDelegate");
        ConstraintLayout root;
        int animation;
        // The root lookup is identical in both branches; hasFocus only picks which animation
        // resource is played.
        if (hasFocus) {
            // The binding is cast to ItemTagBinding, so a delegate bound to another binding type
            // throws ClassCastException.
            root = ((ItemTagBinding) adapterDelegate.binding).root;
            Checks.checkNotNullExpressionValue(root, "binding.root");
            animation = R.anim.scale_secondary_focused_tv;
        } else {
            root = ((ItemTagBinding) adapterDelegate.binding).root;
            Checks.checkNotNullExpressionValue(root, "binding.root");
            animation = R.anim.scale_secondary_unfocused_tv;
        }
        AppExtentionsKt.playAnimation(root, animation);
    }
}
