/*
 * Holds the no-card layout's FrameLayout root and its choose button. inflate builds the layout,
 * adds it to parent only when attachToParent is true, and finds the button once by id, so callers
 * attach click handling through actionChoose.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_payment_no_card: the payments screen without a saved card: the button that chooses a way to pay. */
public final class ItemPaymentNoCardBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final Button actionChoose;

    private ItemPaymentNoCardBinding(@NonNull FrameLayout root, @NonNull Button actionChoose) {
        this.root = root;
        this.actionChoose = actionChoose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPaymentNoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the inflater from adding the view itself, so parent is used only to
        // build the root's layout params.
        View view = inflater.inflate(R.layout.item_payment_no_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The root must be a FrameLayout and actionChoose a Button, or the casts throw
        // ClassCastException.
        return new ItemPaymentNoCardBinding((FrameLayout) view, (Button) view.findViewById(R.id.actionChoose));
    }
}
