/*
 * One click listener class serves two buttons of PlayKeyCloudActivity, chosen by mode. Mode 0 runs
 * the back action and then hides the container frame, and any other mode flips the virtual
 * keyboard.
 */
package app.play.view;

import android.view.View;

import binding.LayoutBinding;

import games.my.cloud.feature_player.PlayKeyCloudActivity;

import checks.Checks;

public final class PlayKeyClickListener implements View.OnClickListener {
    public final PlayKeyCloudActivity activity;
    public final int mode;

    public PlayKeyClickListener(PlayKeyCloudActivity playKeyCloudActivity, int mode) {
        this.mode = mode;
        this.activity = playKeyCloudActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    PlayKeyCloudActivity activity = this.activity;
                    int marker = PlayKeyCloudActivity.NO_FLAGS;
                    Checks.checkNotNullParameter(activity, "this$0");
                    // The back action runs first; the binding is read only afterwards and must
                    // still be non-null for the hide step.
                    activity.onBackPressed();
                    LayoutBinding viewBinding = activity.binding;
                    Checks.checkNotNull(viewBinding);
                    View outerContainer = viewBinding.containerFrame;
                    Checks.checkNotNullExpressionValue(outerContainer, "binding.outerContainer");
                    // 8 is View.GONE, so the container also stops taking up layout space.
                    outerContainer.setVisibility(8);
                    return;
                }
            default:
                {
                    PlayKeyCloudActivity activity = this.activity;
                    int marker = PlayKeyCloudActivity.NO_FLAGS;
                    Checks.checkNotNullParameter(activity, "this$0");
                    // Passes the opposite of keyboardEnabled, so each click asks for the other
                    // keyboard state.
                    activity.getMenu().toggleVirtualKeyboard(!activity.keyboardEnabled);
                    return;
                }
        }
    }
}
