/*
 * Binding for item_payment_card: inflate builds the card detached, adds it to parent on request,
 * and finds the payment-type icon and the name text under the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_payment_card: the main card on the payments screen: its system icon and name. */
public final class ItemPaymentCardBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView paymentType;
    @NonNull public final TextView paymentName;

    private ItemPaymentCardBinding(@NonNull LinearLayout root, @NonNull ImageView paymentType, @NonNull TextView paymentName) {
        this.root = root;
        this.paymentType = paymentType;
        this.paymentName = paymentName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPaymentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_payment_card, parent, false);
        // parent is not checked here, so attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        // The icon is cast to ImageView and the name to TextView; a missing id leaves its field
        // null despite @NonNull.
        return new ItemPaymentCardBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.paymentType), (TextView) view.findViewById(R.id.paymentName));
    }
}
