/*
 * Binding for fragment_tariff_picker. inflate creates the layout with parent's layout params but
 * unattached, adds it if asked, and the private constructor finds each child by id under the
 * FrameLayout root: back button, tabs, a ComposeView, the hourly container with its filter row,
 * icon, texts, RecyclerView, buy button and promo link, and the loader with its background. Unlike
 * the other bindings here, the lookups happen inside the constructor, so only the root is passed
 * in.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import games.my.cloud.R;

/**
 * Binds fragment_tariff_picker: the back button, the tabs, the plan cards' Compose view, the hour
 * packages' container with its strip, texts, icon, buy button and promo link, and the loader.
 */
public final class FragmentTariffPickerBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final ImageView navBack;
    @NonNull public final TabLayout tabs;
    @NonNull public final ComposeView composeView;
    @NonNull public final FrameLayout hourlyContainer;
    @NonNull public final LinearLayout hourFilter;
    @NonNull public final AppCompatImageView hourIcon;
    @NonNull public final AppCompatTextView hourDescriptionBig;
    @NonNull public final AppCompatTextView hourAmountTitle;
    @NonNull public final RecyclerView hourList;
    @NonNull public final AppCompatTextView hourAmountForever;
    @NonNull public final AppCompatTextView hourPriceFinal;
    @NonNull public final MaterialButton hourActionBuy;
    @NonNull public final TextView hourPromocode;
    @NonNull public final View loaderBg;
    @NonNull public final CircularProgressIndicator loader;

    private FragmentTariffPickerBinding(@NonNull FrameLayout root) {
        this.root = root;
        navBack = root.findViewById(R.id.navBack);
        tabs = root.findViewById(R.id.tabs);
        composeView = root.findViewById(R.id.composeView);
        hourlyContainer = root.findViewById(R.id.hourlyContainer);
        hourFilter = root.findViewById(R.id.hourFilter);
        hourIcon = root.findViewById(R.id.hourIcon);
        hourDescriptionBig = root.findViewById(R.id.hourDescriptionBig);
        hourAmountTitle = root.findViewById(R.id.hourAmountTitle);
        hourList = root.findViewById(R.id.hourList);
        hourAmountForever = root.findViewById(R.id.hourAmountForever);
        hourPriceFinal = root.findViewById(R.id.hourPriceFinal);
        hourActionBuy = root.findViewById(R.id.hourActionBuy);
        hourPromocode = root.findViewById(R.id.hourPromocode);
        loaderBg = root.findViewById(R.id.loaderBg);
        loader = root.findViewById(R.id.loader);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTariffPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater apply parent's layout params to the
        // new root.
        View view = inflater.inflate(R.layout.fragment_tariff_picker, parent, false);
        // Here attachToParent true needs a non-null parent, since parent is not checked.
        if (attachToParent) {
            parent.addView(view);
        }
        // The cast requires the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new FragmentTariffPickerBinding((FrameLayout) view);
    }
}
