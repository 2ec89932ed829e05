/*
 * Gives typed access to the no-access layout's LinearLayout root and its single library button,
 * looked up once by id. inflate builds the view hierarchy and hands it to bind, which can also
 * wrap a view inflated by other means.
 */
package games.my.cloud.feature_game_open.databinding;

import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_reward_no_access: no rewarded ad for now: the library button. */
public final class FragmentRewardNoAccessBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final MaterialButton actionLibrary;

    private FragmentRewardNoAccessBinding(@NonNull LinearLayout root, @NonNull MaterialButton actionLibrary) {
        this.root = root;
        this.actionLibrary = actionLibrary;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRewardNoAccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached, parentless form. The root's layout_ attributes are dropped because no layout
        // params can be built.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardNoAccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation. attachToParent true with a null parent
        // throws.
        android.view.View view = inflater.inflate(R.layout.fragment_reward_no_access, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentRewardNoAccessBinding bind(@NonNull android.view.View view) {
        // findViewById searches the root and all its descendants, so the button may sit at any
        // depth.
        return new FragmentRewardNoAccessBinding((LinearLayout) view, (MaterialButton) view.findViewById(R.id.actionLibrary));
    }
}
