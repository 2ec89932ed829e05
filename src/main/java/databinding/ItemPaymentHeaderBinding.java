/*
 * Holds the payment screen's header row and its single text view. inflate builds the row from its
 * layout, adds it to parent only when attachToParent is true, and finds the header view once by id
 * for callers to reuse.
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

/** Binds item_payment_header: a section header of the payments screen. */
public final class ItemPaymentHeaderBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView header;

    private ItemPaymentHeaderBinding(@NonNull LinearLayout root, @NonNull TextView header) {
        this.root = root;
        this.header = header;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPaymentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here; the row joins parent just below, and only on
        // request.
        View view = inflater.inflate(R.layout.item_payment_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Each cast throws ClassCastException if the layout's root is not a LinearLayout or header
        // is not a TextView.
        return new ItemPaymentHeaderBinding((LinearLayout) view, (TextView) view.findViewById(R.id.header));
    }
}
