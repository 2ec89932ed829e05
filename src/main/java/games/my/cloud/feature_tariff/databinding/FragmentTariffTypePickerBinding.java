/*
 * Inflates the tariff type picker and exposes its FrameLayout root, the title and description, the
 * hour background, the hour, month and year sale texts, and the loading background and indicator.
 * The three-argument inflate inflates without attaching, adds the root to the parent when asked,
 * and passes the root and eight views in the constructor's order.
 */
package games.my.cloud.feature_tariff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import games.my.cloud.R;

/** Binds fragment_tariff_type_picker: title and description, the three prices, the hour row and the loading overlay. */
public final class FragmentTariffTypePickerBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final TextView title;
    @NonNull public final TextView description;
    @NonNull public final View bgHour;
    @NonNull public final TextView hourValueSale;
    @NonNull public final TextView monthValueSale;
    @NonNull public final TextView yearValueSale;
    /**
     * loadingBg and loading are separate fields, so their visibility can be set apart.
     */
    @NonNull public final View loadingBg;
    @NonNull public final CircularProgressIndicator loading;

    private FragmentTariffTypePickerBinding(@NonNull FrameLayout root, @NonNull TextView title, @NonNull TextView description,
            @NonNull View bgHour, @NonNull TextView hourValueSale, @NonNull TextView monthValueSale, @NonNull TextView yearValueSale,
            @NonNull View loadingBg, @NonNull CircularProgressIndicator loading) {
        this.root = root;
        this.title = title;
        this.description = description;
        this.bgHour = bgHour;
        this.hourValueSale = hourValueSale;
        this.monthValueSale = monthValueSale;
        this.yearValueSale = yearValueSale;
        this.loadingBg = loadingBg;
        this.loading = loading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTariffTypePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The cast below needs the layout's root to be a FrameLayout.
        View view = inflater.inflate(R.layout.fragment_tariff_type_picker, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        // Five of these arguments are TextViews, so the lookups must follow the constructor's
        // order; swapping the hour and month sale ids would still compile.
        return new FragmentTariffTypePickerBinding((FrameLayout) view, view.findViewById(R.id.title), view.findViewById(R.id.description),
                view.findViewById(R.id.bgHour), view.findViewById(R.id.hourValueSale), view.findViewById(R.id.monthValueSale),
                view.findViewById(R.id.yearValueSale), view.findViewById(R.id.loadingBg), view.findViewById(R.id.loading));
    }
}
