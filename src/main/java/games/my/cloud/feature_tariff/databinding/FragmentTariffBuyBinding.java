/*
 * Inflates the tariff-buy layout and exposes its LinearLayout root, the title text and the
 * WebView. inflate inflates against the parent without attaching, adds the root when asked, and
 * builds the binding from the views it finds by id.
 */
package games.my.cloud.feature_tariff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.webkit.WebView;
import android.widget.TextView;

import games.my.cloud.R;

/** Binds fragment_tariff_buy: the sheet's title and the payment page. */
public final class FragmentTariffBuyBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;
    /**
     * The binding only holds the WebView; it never loads a page into it.
     */
    @NonNull public final WebView webView;

    private FragmentTariffBuyBinding(@NonNull LinearLayout root, @NonNull TextView title, @NonNull WebView webView) {
        this.root = root;
        this.title = title;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTariffBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_tariff_buy, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(view);
        }
        return new FragmentTariffBuyBinding((LinearLayout) view, view.findViewById(R.id.title), view.findViewById(R.id.webView));
    }
}
