/*
 * Keeps the constraint-layout root of a progress layout and exposes it through getRoot, which is
 * the only view this binding lets callers reach.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;

public final class ProgressBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;

    public ProgressBinding(
        @NonNull ConstraintLayout root,
        @NonNull CircularProgressIndicator progressIndicator,
        @NonNull AppCompatTextView statusText
    ) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
