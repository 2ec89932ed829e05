/*
 * Binds a constraint-layout root and its close image button, so callers can attach the root and
 * set a click listener directly on closeButton.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageButtonBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatImageButton closeButton;

    public ImageButtonBinding(
        @NonNull ConstraintLayout root,
        @NonNull AppCompatImageButton closeButton
    ) {
        this.root = root;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
