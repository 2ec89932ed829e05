/*
 * Holds typed references to the views of one payment-details row, so callers skip repeated
 * lookups. inflate builds the row from its layout and adds it to parent only when attachToParent
 * is true. It then looks up the title and value views once by id, and getRoot hands out the row's
 * top LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_payment_details: a row of a payment's details: its title and value. */
public final class ItemPaymentDetailsBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;
    @NonNull public final TextView value;

    private ItemPaymentDetailsBinding(@NonNull LinearLayout root, @NonNull TextView title, @NonNull TextView value) {
        this.root = root;
        this.title = title;
        this.value = value;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent's
        // type without adding the row; any add happens just below.
        View view = inflater.inflate(R.layout.item_payment_details, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ItemPaymentDetailsBinding((LinearLayout) view, (TextView) view.findViewById(R.id.title), (TextView) view.findViewById(R.id.value));
    }
}
