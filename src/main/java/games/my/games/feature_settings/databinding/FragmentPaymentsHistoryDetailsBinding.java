/*
 * Inflates the payment details layout and exposes its LinearLayout root, the back arrow and the
 * items list. inflate inflates against the parent without attaching, adds the root when asked, and
 * passes the two views it finds by id to the private constructor.
 */
package games.my.games.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/** Binds fragment_payments_history_details: the back arrow and one payment's rows. */
public final class FragmentPaymentsHistoryDetailsBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    /**
     * Here navBack is declared non-null, unlike the nullable back arrow of the history binding.
     */
    @NonNull public final ImageView navBack;
    @NonNull public final RecyclerView itemsList;

    private FragmentPaymentsHistoryDetailsBinding(@NonNull LinearLayout root, @NonNull ImageView navBack, @NonNull RecyclerView itemsList) {
        this.root = root;
        this.navBack = navBack;
        this.itemsList = itemsList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPaymentsHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_payments_history_details, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        // The root must be a LinearLayout.
        return new FragmentPaymentsHistoryDetailsBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.navBack), (RecyclerView) view.findViewById(R.id.itemsList));
    }
}
