/*
 * Gives typed references to the views of one saved-card row in the payment picker. inflate builds
 * the row, attaches it to the parent on request, then finds each child once and passes them to the
 * private constructor, which keeps them in final fields. The divider needs no cast because it is
 * held as a plain View.
 */
package ji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_payment_picker_card: a saved card's system icon, name, active mark, delete button and divider. */
public final class ItemPaymentPickerCardBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView paymentType;
    @NonNull public final TextView paymentName;
    @NonNull public final ImageView paymentActive;
    @NonNull public final ImageView delete;
    /**
     * Held as View, so the layout may use any view type for the divider.
     */
    @NonNull public final View divider;

    private ItemPaymentPickerCardBinding(@NonNull LinearLayout root, @NonNull ImageView paymentType, @NonNull TextView paymentName, @NonNull ImageView paymentActive, @NonNull ImageView delete, @NonNull View divider) {
        this.root = root;
        this.paymentType = paymentType;
        this.paymentName = paymentName;
        this.paymentActive = paymentActive;
        this.delete = delete;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemPaymentPickerCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params here; attaching happens below, once.
        View view = inflater.inflate(R.layout.item_payment_picker_card, parent, false);
        // A null parent with attachToParent true makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // Each cast fails with ClassCastException if the layout gives that id to another view
        // type, and the row root must be a LinearLayout.
        return new ItemPaymentPickerCardBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.paymentType), (TextView) view.findViewById(R.id.paymentName), (ImageView) view.findViewById(R.id.paymentActive), (ImageView) view.findViewById(R.id.delete), view.findViewById(R.id.divider));
    }
}
