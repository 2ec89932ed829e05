/*
 * Inflates one hour-package row and exposes its LinearLayout root, title text and dot image.
 * inflate inflates against the parent without attaching, adds the row when asked, and builds the
 * binding from the two views found by id.
 */
package games.my.cloud.feature_tariff.databinding;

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

/** Binds item_tariff_hour: an hour package's title and its dot. */
public final class ItemTariffHourBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;
    @NonNull public final ImageView dot;

    private ItemTariffHourBinding(@NonNull LinearLayout root, @NonNull TextView title, @NonNull ImageView dot) {
        this.root = root;
        this.title = title;
        this.dot = dot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemTariffHourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the parent's layout params for the row, while attachToParent alone
        // decides the add.
        View view = inflater.inflate(R.layout.item_tariff_hour, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The root must be a LinearLayout.
        return new ItemTariffHourBinding((LinearLayout) view, view.findViewById(R.id.title), view.findViewById(R.id.dot));
    }
}
