/*
 * Holds the inflated over-limit dialog: its root, the title and subtitle text views, and two
 * buttons. The private constructor leaves inflate and bind as the only ways to build it.
 */
package games.my.cloud.feature_game_open.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_overlimit: the over-limit dialog: title, text and its buy and stay buttons. */
public final class FragmentOverlimitBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;
    @NonNull public final TextView subtitle;
    @NonNull public final MaterialButton actionBuy;
    @NonNull public final MaterialButton actionStay;

    private FragmentOverlimitBinding(@NonNull LinearLayout root, @NonNull TextView title, @NonNull TextView subtitle, @NonNull MaterialButton actionBuy, @NonNull MaterialButton actionStay) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.actionBuy = actionBuy;
        this.actionStay = actionStay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentOverlimitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOverlimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply the root's layout
        // params. addView then attaches the view, and it needs a non-null parent when
        // attachToParent is true.
        android.view.View view = inflater.inflate(R.layout.fragment_overlimit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // inflate ends in bind, so a freshly inflated view and a view inflated elsewhere get the
        // same lookups.
        return bind(view);
    }

    @NonNull
    public static FragmentOverlimitBinding bind(@NonNull android.view.View view) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new FragmentOverlimitBinding((LinearLayout) view, (TextView) view.findViewById(R.id.title), (TextView) view.findViewById(R.id.subtitle), (MaterialButton) view.findViewById(R.id.actionBuy), (MaterialButton) view.findViewById(R.id.actionStay));
    }
}
