/*
 * Binds a layout with a constraint-layout root, positive and negative Material buttons, a circular
 * progress indicator and an overlay view, keeping each as a final field. Callers reach them
 * directly, for example to update the buttons while progress is shown.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;

public final class ProgressButtonsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialButton positiveButton;
    @NonNull public final MaterialButton negativeButton;
    @NonNull public final CircularProgressIndicator progressIndicator;
    /**
     * Typed as a plain View, so only generic View operations such as visibility changes are
     * available without a cast.
     */
    @NonNull public final View overlay;

    public ProgressButtonsBinding(
        @NonNull ConstraintLayout root,
        @NonNull MaterialButton positiveButton,
        @NonNull MaterialButton negativeButton,
        @NonNull AppCompatImageView iconView,
        @NonNull CircularProgressIndicator progressIndicator,
        @NonNull View overlay,
        @NonNull AppCompatTextView titleText,
        @NonNull AppCompatTextView messageText
    ) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.progressIndicator = progressIndicator;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
