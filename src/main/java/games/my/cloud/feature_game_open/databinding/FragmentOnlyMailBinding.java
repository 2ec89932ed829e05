/*
 * Holds the inflated mail-only dialog and its three child views. The constructor is private, so
 * inflate or bind builds it.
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

/** Binds fragment_only_mail: the mail-only dialog: its text and the games and plans buttons. */
public final class FragmentOnlyMailBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView subtitle;
    @NonNull public final MaterialButton actionGames;
    @NonNull public final MaterialButton actionPlans;

    private FragmentOnlyMailBinding(@NonNull LinearLayout root, @NonNull TextView subtitle, @NonNull MaterialButton actionGames, @NonNull MaterialButton actionPlans) {
        this.root = root;
        this.subtitle = subtitle;
        this.actionGames = actionGames;
        this.actionPlans = actionPlans;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentOnlyMailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnlyMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply the root's layout
        // params. addView then attaches the view, and it needs a non-null parent when
        // attachToParent is true.
        android.view.View view = inflater.inflate(R.layout.fragment_only_mail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // inflate ends in bind, so a freshly inflated view and one inflated elsewhere get the same
        // lookups.
        return bind(view);
    }

    /**
     * Binds a view already inflated from fragment_only_mail, using the same id lookups that
     * inflate uses.
     */
    @NonNull
    public static FragmentOnlyMailBinding bind(@NonNull android.view.View view) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new FragmentOnlyMailBinding((LinearLayout) view, (TextView) view.findViewById(R.id.subtitle), (MaterialButton) view.findViewById(R.id.actionGames), (MaterialButton) view.findViewById(R.id.actionPlans));
    }
}
