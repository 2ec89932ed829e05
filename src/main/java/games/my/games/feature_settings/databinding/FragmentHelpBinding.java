/*
 * Inflates the help layout and exposes its FrameLayout root, the only view the binding holds.
 * inflate inflates against the parent without attaching, adds the root when asked, then wraps it.
 */
package games.my.games.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/** Binds fragment_help: the page behind the support widget. */
public final class FragmentHelpBinding implements ViewBinding {
    @NonNull public final FrameLayout root;

    private FragmentHelpBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_help, parent, false);
        // A true attachToParent needs a non-null parent here.
        if (attachToParent) {
            parent.addView(view);
        }
        // The cast needs the layout's root to be a FrameLayout.
        return new FragmentHelpBinding((FrameLayout) view);
    }
}
