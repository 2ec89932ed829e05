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
    @NonNull public final ImageView hole;
    @NonNull public final View navBack;
    @NonNull public final AppCompatTextView placeValue;

    public ImageGroupBinding(
        @NonNull ConstraintLayout root,
        @NonNull androidx.constraintlayout.widget.Group contentGroup,
        @NonNull AppCompatTextView titleText,
        @NonNull ImageView firstIcon,
        @NonNull ImageView secondIcon,
        @NonNull AppCompatTextView labelText,
        @NonNull AppCompatTextView subtitleText,
        @NonNull View divider,
        @NonNull ImageView hole,
        @NonNull View navBack,
        @NonNull AppCompatTextView placeValue
    ) {
        this.root = root;
        this.contentGroup = contentGroup;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.hole = hole;
        this.navBack = navBack;
        this.placeValue = placeValue;
    }

    /**
     * Returns the root layout that contains the other views.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /** Inflates fragment_queue, the launch queue screen. */
    @NonNull
    public static ImageGroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(games.my.cloud.R.layout.fragment_queue, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ImageGroupBinding((ConstraintLayout) view, view.findViewById(games.my.cloud.R.id.contentGroup),
            view.findViewById(games.my.cloud.R.id.titleText), view.findViewById(games.my.cloud.R.id.firstIcon),
            view.findViewById(games.my.cloud.R.id.secondIcon), view.findViewById(games.my.cloud.R.id.labelText),
            view.findViewById(games.my.cloud.R.id.subtitleText), view.findViewById(games.my.cloud.R.id.divider),
            view.findViewById(games.my.cloud.R.id.hole), view.findViewById(games.my.cloud.R.id.navBack),
            view.findViewById(games.my.cloud.R.id.placeValue));
    }
}
