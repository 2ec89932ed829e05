/*
 * Holds typed references to the failure layout's root and its four child views, each found once by
 * id so the screen can set texts and click listeners without repeated lookups. Both inflate
 * overloads end in bind, which also wraps a view inflated by other means.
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

/** Binds fragment_reward_fail: the rewarded ad's failure: its title, text and retry and library buttons. */
public final class FragmentRewardFailBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView titleTV;
    @NonNull public final TextView subtitleTV;
    @NonNull public final MaterialButton actionRetry;
    @NonNull public final MaterialButton actionLibrary;

    private FragmentRewardFailBinding(@NonNull LinearLayout root, @NonNull TextView titleTV, @NonNull TextView subtitleTV, @NonNull MaterialButton actionRetry, @NonNull MaterialButton actionLibrary) {
        this.root = root;
        this.titleTV = titleTV;
        this.subtitleTV = subtitleTV;
        this.actionRetry = actionRetry;
        this.actionLibrary = actionLibrary;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRewardFailBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent to build layout params from, so the root's layout_ attributes are not
        // applied and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view below keeps one attach path. With attachToParent
        // true, parent must be non-null or addView throws a NullPointerException.
        android.view.View view = inflater.inflate(R.layout.fragment_reward_fail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentRewardFailBinding bind(@NonNull android.view.View view) {
        // Each id is searched within the view's hierarchy. A child of another class under that id
        // fails its cast with ClassCastException.
        return new FragmentRewardFailBinding((LinearLayout) view, (TextView) view.findViewById(R.id.titleTV), (TextView) view.findViewById(R.id.subtitleTV), (MaterialButton) view.findViewById(R.id.actionRetry), (MaterialButton) view.findViewById(R.id.actionLibrary));
    }
}
