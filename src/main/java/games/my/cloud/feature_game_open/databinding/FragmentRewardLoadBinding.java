/*
 * Wraps the loading layout, whose only referenced view is its LinearLayout root, so the fragment
 * gets a typed root to return as its content. All three factory methods end in bind.
 */
package games.my.cloud.feature_game_open.databinding;

import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_reward_load: the rewarded ad's loading screen. */
public final class FragmentRewardLoadBinding implements ViewBinding {
    @NonNull public final LinearLayout root;

    private FragmentRewardLoadBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRewardLoadBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied and the view stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(R.layout.fragment_reward_load, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentRewardLoadBinding bind(@NonNull android.view.View view) {
        // No child lookups happen here. The passed view itself must be a LinearLayout or the cast
        // throws.
        return new FragmentRewardLoadBinding((LinearLayout) view);
    }
}
