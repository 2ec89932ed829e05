/*
 * Binds the filter row layout, whose root view is the checkable title itself, and inflates it with
 * optional attaching to a parent.
 */
package sg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/** The search screen's filter row: one checkable title. */
public final class ItemFilterCheckBinding implements ViewBinding {
    @NonNull public final CheckedTextView root;
    @NonNull public final CheckedTextView titleCheckable;

    private ItemFilterCheckBinding(@NonNull CheckedTextView root) {
        this.root = root;
        // The layout has a single view, so root and titleCheckable are the same CheckedTextView.
        this.titleCheckable = root;
    }

    @Override
    @NonNull
    public CheckedTextView getRoot() {
        return root;
    }

    @NonNull
    public static ItemFilterCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is done by hand, and only when
        // attachToParent is true and a parent exists.
        View view = inflater.inflate(R.layout.item_filter_check, parent, false);
        if (attachToParent && parent != null) parent.addView(view);
        // The cast throws ClassCastException if the layout's root is not a CheckedTextView.
        return new ItemFilterCheckBinding((CheckedTextView) view);
    }
}
