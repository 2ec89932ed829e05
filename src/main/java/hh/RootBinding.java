/*
 * Holds the views of the root activity in final public fields. Unlike the other bindings it has no
 * inflate, so whoever builds it must find every view and pass it in. All of them are expected to
 * be non-null except bottomNav.
 */
package hh;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of activity_root: the navigation host's frame, the bottom navigation (absent from
 * layouts without one) and the global error banner.
 */
public final class RootBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Null for layouts without a bottom navigation, so every use must check it first.
     */
    @Nullable
    public final BottomNavigationView bottomNav;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout errorContainer;
    @NonNull
    public final ImageView errorIcon;
    @NonNull
    public final MaterialButton errorRetry;
    @NonNull
    public final AppCompatTextView errorText;
    @NonNull
    public final AppCompatTextView errorTitle;

    public RootBinding(@NonNull ConstraintLayout rootView, @Nullable BottomNavigationView bottomNav,
            @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout errorContainer,
            @NonNull ImageView errorIcon, @NonNull MaterialButton errorRetry,
            @NonNull AppCompatTextView errorText, @NonNull AppCompatTextView errorTitle) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.rootLayout = rootLayout;
        this.errorContainer = errorContainer;
        this.errorIcon = errorIcon;
        this.errorRetry = errorRetry;
        this.errorText = errorText;
        this.errorTitle = errorTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns rootView, the first constructor argument, not rootLayout, even though both are
        // ConstraintLayouts.
        return rootView;
    }
}
