/*
 * View binding for the fragment_auth layout, whose root is a FrameLayout: inflate builds the view
 * without attaching it, adds it to parent only when asked, then wraps the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/** Binds fragment_auth: the phone sign-in screen's root, under the SDK's login. */
public final class FragmentAuthBinding implements ViewBinding {
    @NonNull public final FrameLayout root;

    private FragmentAuthBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflater returns the inflated root itself, not parent,
        // which the FrameLayout cast below depends on.
        View view = inflater.inflate(R.layout.fragment_auth, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new FragmentAuthBinding((FrameLayout) view);
    }
}
