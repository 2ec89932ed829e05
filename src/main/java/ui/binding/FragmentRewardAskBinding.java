/*
 * Holds typed references to the root FrameLayout and the four child views of fragment_reward_ask.
 * A fragment reads them as fields instead of looking each one up. Both inflate overloads build the
 * layout and then hand the root to bind, which casts the root and finds each child by id once.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.google.android.material.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_reward_ask: the rewarded-ad offer: watch or choose a plan, with a loader over it. */
public final class FragmentRewardAskBinding implements ViewBinding {
    /**
     * getRoot returns this.
     */
    @NonNull public final FrameLayout root;
    @NonNull public final MaterialButton actionWatch;
    @NonNull public final MaterialButton actionPlan;
    /**
     * Typed as a plain View, so any view class with this id fits.
     */
    @NonNull public final View loaderBg;
    @NonNull public final ProgressBar loader;

    private FragmentRewardAskBinding(@NonNull FrameLayout root, @NonNull MaterialButton actionWatch, @NonNull MaterialButton actionPlan, @NonNull View loaderBg, @NonNull ProgressBar loader) {
        this.root = root;
        this.actionWatch = actionWatch;
        this.actionPlan = actionPlan;
        this.loaderBg = loaderBg;
        this.loader = loader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRewardAskBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardAskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still takes the root's layout params from parent; attaching,
        // when asked for, is done by addView.
        android.view.View view = inflater.inflate(R.layout.fragment_reward_ask, parent, false);
        // With attachToParent true and a null parent, addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentRewardAskBinding bind(@NonNull android.view.View view) {
        // A root that is not a FrameLayout fails the cast. findViewById gives null for an id the
        // view lacks, and that null is stored as is.
        return new FragmentRewardAskBinding((FrameLayout) view, (MaterialButton) view.findViewById(R.id.actionWatch), (MaterialButton) view.findViewById(R.id.actionPlan), (View) view.findViewById(R.id.loaderBg), (ProgressBar) view.findViewById(R.id.loader));
    }
}
