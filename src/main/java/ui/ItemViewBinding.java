/*
 * View binding for an item row that holds its root layout, title, icon, divider and subtitle
 * views, and hands the root out through getRoot.
 */
package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemViewBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView titleView;

    public final ImageView iconView;

    public final View dividerView;

    public final AppCompatTextView subtitleView;

    public ItemViewBinding(
            ConstraintLayout rootView,
            TextView titleView,
            ImageView iconView,
            View dividerView,
            AppCompatTextView labelView,
            AppCompatTextView subtitleView
    ) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.subtitleView = subtitleView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
