package ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout, a constraint Group, title and subtitle texts, two icons and a divider.
 */
public final class ImageGroupBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    /**
     * A Group sets visibility for its referenced views together, so hiding it hides them all.
     */
    @NonNull public final androidx.constraintlayout.widget.Group contentGroup;
    @NonNull public final AppCompatTextView titleText;
    @NonNull public final ImageView firstIcon;
    @NonNull public final ImageView secondIcon;
    @NonNull public final AppCompatTextView subtitleText;
    @NonNull public final View divider;

    public ImageGroupBinding(
        @NonNull ConstraintLayout root,
        @NonNull androidx.constraintlayout.widget.Group contentGroup,
        @NonNull AppCompatTextView titleText,
        @NonNull ImageView firstIcon,
        @NonNull ImageView secondIcon,
        @NonNull AppCompatTextView labelText,
        @NonNull AppCompatTextView subtitleText,
        @NonNull View divider
    ) {
        this.root = root;
        this.contentGroup = contentGroup;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    /**
     * Returns the root layout that contains the other views.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
