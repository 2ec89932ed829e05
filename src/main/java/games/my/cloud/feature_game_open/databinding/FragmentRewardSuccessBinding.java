/*
 * Keeps typed references to the reward-success layout: a FrameLayout root, the play and library
 * buttons, and a background view plus progress bar for the loader. Instances come only from bind,
 * either directly or through the two inflate overloads. The fields are final, so one binding stays
 * tied to one inflated hierarchy.
 */
package games.my.cloud.feature_game_open.databinding;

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

/** Binds fragment_reward_success: the reward granted: play or go to the library, with a loader over it. */
public final class FragmentRewardSuccessBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final MaterialButton actionPlay;
    @NonNull public final MaterialButton actionLibrary;
    /**
     * This is held as a plain View, so the cast in bind accepts any view class under loaderBg.
     */
    @NonNull public final View loaderBg;
    @NonNull public final ProgressBar loader;

    private FragmentRewardSuccessBinding(@NonNull FrameLayout root, @NonNull MaterialButton actionPlay, @NonNull MaterialButton actionLibrary, @NonNull View loaderBg, @NonNull ProgressBar loader) {
        this.root = root;
        this.actionPlay = actionPlay;
        this.actionLibrary = actionLibrary;
        this.loaderBg = loaderBg;
        this.loader = loader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRewardSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view stays detached and its root layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated against parent for its layout params but not attached. Attaching
        // follows by hand and needs a non-null parent.
        android.view.View view = inflater.inflate(R.layout.fragment_reward_success, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentRewardSuccessBinding bind(@NonNull android.view.View view) {
        return new FragmentRewardSuccessBinding((FrameLayout) view, (MaterialButton) view.findViewById(R.id.actionPlay), (MaterialButton) view.findViewById(R.id.actionLibrary), (View) view.findViewById(R.id.loaderBg), (ProgressBar) view.findViewById(R.id.loader));
    }
}
