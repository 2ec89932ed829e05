/*
 * Holds the root and title of one inflated go_to_all_item layout, both found by id in inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds go_to_all_item: the tile at the end of a library row that opens the whole category. */
public final class GoToAllItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView title;

    private GoToAllItemBinding(@NonNull ConstraintLayout root, @NonNull TextView title) {
        this.root = root;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GoToAllItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate follows the same order as GameItemBinding: the parent supplies layout
        // parameters, and the view joins it only when attachToParent is true and parent is not
        // null.
        View view = inflater.inflate(R.layout.go_to_all_item, parent, false);
        if (attachToParent && parent != null) parent.addView(view);
        // A root that is not a ConstraintLayout throws ClassCastException.
        return new GoToAllItemBinding((ConstraintLayout) view, view.findViewById(R.id.title));
    }
}
