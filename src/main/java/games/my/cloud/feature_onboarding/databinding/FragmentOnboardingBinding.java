/*
 * Inflates the onboarding layout and returns typed references to its ConstraintLayout root, the
 * ViewPager2 holding the pages, the TabLayout for the dots and the next button. Only inflate
 * creates instances; there is no bind for a view inflated elsewhere.
 */
package games.my.cloud.feature_onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import games.my.cloud.R;

/** Binds fragment_onboarding: the pages, their dots and the next button. */
public final class FragmentOnboardingBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ViewPager2 vpOnboarding;
    @NonNull public final TabLayout tlOnboarding;
    @NonNull public final MaterialButton actionNext;

    private FragmentOnboardingBinding(@NonNull ConstraintLayout root, @NonNull ViewPager2 vpOnboarding,
            @NonNull TabLayout tlOnboarding, @NonNull MaterialButton actionNext) {
        this.root = root;
        this.vpOnboarding = vpOnboarding;
        this.tlOnboarding = tlOnboarding;
        this.actionNext = actionNext;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_onboarding, parent, false);
        // A null parent is tolerated here. attachToParent true with no parent simply returns the
        // detached view.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The generic findViewById infers each parameter's type. A mismatched class under an id
        // therefore fails with ClassCastException before the constructor runs.
        return new FragmentOnboardingBinding((ConstraintLayout) view, view.findViewById(R.id.vpOnboarding),
                view.findViewById(R.id.tlOnboarding), view.findViewById(R.id.actionNext));
    }
}
