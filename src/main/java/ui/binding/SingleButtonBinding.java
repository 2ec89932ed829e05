/*
 * Binds a layout that has a constraint-layout root and one Material action button. Callers reach
 * the button through actionButton and attach the layout through getRoot.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class SingleButtonBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialButton actionButton;

    public SingleButtonBinding(
        @NonNull ConstraintLayout root,
        @NonNull MaterialButton actionButton,
        @NonNull AppCompatImageView iconView,
        @NonNull AppCompatTextView titleText,
        @NonNull AppCompatTextView messageText
    ) {
        this.root = root;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
