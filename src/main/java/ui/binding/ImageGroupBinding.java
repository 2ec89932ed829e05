/*
 * Gives direct access to the views of a layout that holds a title, two icons, a subtitle, a
 * divider, an image named hole, a navBack view and a placeValue text, all under a
 * constraint-layout root. Fields are final and assigned once in the constructor. Unlike the other
 * bindings, this class is not final.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public class ImageGroupBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    /**
     * A constraint-layout Group applies visibility and elevation changes to every view it
     * references, so one call on contentGroup can show or hide that whole set.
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

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
