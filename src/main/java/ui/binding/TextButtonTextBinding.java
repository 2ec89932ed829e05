/*
 * Binds a layout with a title text, an AppCompat action button and a message text under a
 * constraint-layout root. The text fields are typed as plain TextView, so any TextView subclass
 * can be passed in.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TextButtonTextBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView titleText;
    @NonNull public final AppCompatButton actionButton;
    @NonNull public final TextView messageText;

    public TextButtonTextBinding(
        @NonNull ConstraintLayout root,
        @NonNull TextView titleText,
        @NonNull AppCompatButton actionButton,
        @NonNull TextView messageText
    ) {
        this.root = root;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
