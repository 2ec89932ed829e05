/*
 * Holds direct references to a dialog-style layout: a constraint-layout root, a positive and a
 * negative Material button, a title and a message text view. Callers reach the views through these
 * final fields instead of looking them up by id. Each is assigned once in the constructor.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonPairTextBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialButton positiveButton;
    @NonNull public final MaterialButton negativeButton;
    @NonNull public final AppCompatTextView titleText;
    @NonNull public final AppCompatTextView messageText;

    public ButtonPairTextBinding(
        @NonNull ConstraintLayout root,
        @NonNull MaterialButton positiveButton,
        @NonNull MaterialButton negativeButton,
        @NonNull AppCompatTextView titleText,
        @NonNull AppCompatTextView messageText
    ) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    /**
     * The root is the view that gets attached; the other fields are views inside it.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
