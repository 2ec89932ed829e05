/*
 * Binding for item_payment, one row of the payment history: inflate creates it detached, attaches
 * it on request, and finds the name, time and amount texts under the LinearLayout root.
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

/** Binds item_payment: a payment in the history: its name, time and amount. */
public final class ItemPaymentBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView paymentName;
    @NonNull public final TextView paymentTime;
    @NonNull public final TextView amount;

    private ItemPaymentBinding(@NonNull LinearLayout root, @NonNull TextView paymentName, @NonNull TextView paymentTime, @NonNull TextView amount) {
        this.root = root;
        this.paymentName = paymentName;
        this.paymentTime = paymentTime;
        this.amount = amount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given for its layout params only; attaching is a separate step so that the
        // inflater returns the row itself, not parent.
        View view = inflater.inflate(R.layout.item_payment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The lookups assume all three ids exist as TextViews in the layout; otherwise the field
        // is null or the cast throws.
        return new ItemPaymentBinding((LinearLayout) view, (TextView) view.findViewById(R.id.paymentName), (TextView) view.findViewById(R.id.paymentTime), (TextView) view.findViewById(R.id.amount));
    }
}
