/*
 * Holds the inflated popup layout: a LinearLayout root with a title, a message and one positive
 * button. The constructor is private, so only inflate or bind builds it.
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

/** Binds fragment_popup: the maintenance popup: its title, message and close button. */
public final class FragmentPopupBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;
    @NonNull public final TextView message;
    @NonNull public final MaterialButton positiveButton;

    private FragmentPopupBinding(@NonNull LinearLayout root, @NonNull TextView title, @NonNull TextView message, @NonNull MaterialButton positiveButton) {
        this.root = root;
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies the root's layout params here. The addView below
        // attaches the view, and it needs a non-null parent when attachToParent is true.
        android.view.View view = inflater.inflate(R.layout.fragment_popup, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds an already inflated popup view; the root must be a LinearLayout, or the cast throws.
     */
    @NonNull
    public static FragmentPopupBinding bind(@NonNull android.view.View view) {
        return new FragmentPopupBinding((LinearLayout) view, (TextView) view.findViewById(R.id.title), (TextView) view.findViewById(R.id.message), (MaterialButton) view.findViewById(R.id.positiveButton));
    }
}
