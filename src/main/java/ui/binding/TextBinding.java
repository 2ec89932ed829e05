package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import q4.a_2;

/**
 * Holds the root layout and a single text label.
 */
public final class TextBinding implements a_2 {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatTextView label;

    public TextBinding(
        @NonNull ConstraintLayout root,
        @NonNull AppCompatTextView label
    ) {
        this.root = root;
        this.label = label;
    }

    /**
     * Returns the root layout held by this binding.
     */
    @Override
    @NonNull
    public View b() {
        return root;
    }
}
