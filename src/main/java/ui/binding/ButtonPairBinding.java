/*
 * Holds direct references to the views of a layout with a constraint-layout root, two Material
 * buttons and a title text, so callers can use them without looking them up by id. Each reference
 * is fixed once the constructor assigns it.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonPairBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialButton positiveButton;
    @NonNull public final MaterialButton negativeButton;
    @NonNull public final AppCompatTextView titleText;

    public ButtonPairBinding(
        @NonNull ConstraintLayout root,
        @NonNull MaterialButton positiveButton,
        @NonNull MaterialButton negativeButton,
        @NonNull AppCompatTextView labelText,
        @NonNull AppCompatTextView titleText
    ) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
    }

    /**
     * Returns the root, which is the view a caller attaches or sets as content.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
