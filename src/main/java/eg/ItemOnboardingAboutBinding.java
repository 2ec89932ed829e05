/*
 * Holds the views of the first onboarding page: two images, a MovingDashView, two center views,
 * text and an optional guideline. The class has only a public constructor and no inflate or bind,
 * so whoever creates it must inflate the layout and pass each view in. getRoot returns the
 * ConstraintLayout that was given.
 */
package eg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import games.my.cloud.feature_onboarding.MovingDashView;
import androidx.viewbinding.ViewBinding;

/** Binds item_onboarding_about: the first onboarding page, two pictures joined by moving dashes. */
public final class ItemOnboardingAboutBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final View centerLeft;
    @NonNull public final View centerRight;
    @NonNull public final AppCompatTextView description;
    @NonNull public final MovingDashView dots;
    @NonNull public final ImageView imageLeft;
    @NonNull public final ImageView imageRight;
    @NonNull public final AppCompatTextView title;
    /**
     * topGuide is the only nullable field, so code reading it must check; a Guideline only
     * positions other views and draws nothing.
     */
    @Nullable public final Guideline topGuide;

    /**
     * Views are stored exactly as passed, so the caller decides which inflated views fill each
     * field.
     */
    public ItemOnboardingAboutBinding(@NonNull ConstraintLayout root, @NonNull View centerLeft, @NonNull View centerRight, @NonNull AppCompatTextView description, @NonNull MovingDashView dots, @NonNull ImageView imageLeft, @NonNull ImageView imageRight, @NonNull AppCompatTextView title, @Nullable Guideline topGuide) {
        this.root = root;
        this.centerLeft = centerLeft;
        this.centerRight = centerRight;
        this.description = description;
        this.dots = dots;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.title = title;
        this.topGuide = topGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
