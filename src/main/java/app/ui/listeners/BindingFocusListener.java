/*
 * Animates a go-to-all item as focus moves. The item's root view plays the scale_focused_tv
 * animation when it gains focus and scale_unfocused_tv when it loses focus. Nothing else changes,
 * so the two animations are expected to undo each other.
 */
package app.ui.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import games.my.cloud.R;
import games.my.cloud.base.extentions.AppExtentionsKt;

import checks.Checks;
import app.databinding.GoToAllItemBinding;

public final class BindingFocusListener
        implements View.OnFocusChangeListener
{
    /**
     * The binding is fixed at construction, so one listener serves exactly one item view.
     */
    public final GoToAllItemBinding binding;

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        final GoToAllItemBinding binding = this.binding;
        Checks.checkNotNullParameter(binding, "$binding");
        // Only the animation resource differs between the two branches, and both run on the same
        // root view.
        if ( hasFocus )
        {
            final ConstraintLayout root = binding.root;
            Checks.checkNotNullExpressionValue(root, "binding.root");
            AppExtentionsKt.playAnimation(root, R.anim.scale_focused_tv);
        }
        else
        {
            final ConstraintLayout root = binding.root;
            Checks.checkNotNullExpressionValue(root, "binding.root");
            AppExtentionsKt.playAnimation(root, R.anim.scale_unfocused_tv);
        }
    }

    public BindingFocusListener(GoToAllItemBinding binding) {
        this.binding = binding;
    }
}
