/*
 * Holds the image, title and optional guideline of an onboarding page. The caller inflates the
 * layout and passes the views to the public constructor, since there is no inflate.
 */
package eg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binds item_onboarding_games: the onboarding page whose wide picture pans. */
public final class ItemOnboardingGamesBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageView image;
    @NonNull public final AppCompatTextView title;
    /**
     * Only topGuide may be null; a Guideline just positions views.
     */
    @Nullable public final Guideline topGuide;

    public ItemOnboardingGamesBinding(@NonNull ConstraintLayout root, @NonNull ImageView image, @NonNull AppCompatTextView title, @Nullable Guideline topGuide) {
        this.root = root;
        this.image = image;
        this.title = title;
        this.topGuide = topGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
