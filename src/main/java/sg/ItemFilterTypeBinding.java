/*
 * Binds the filter group header layout, whose root is the title TextView, and inflates it with
 * optional attaching to a parent.
 */
package sg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/** The search screen's filter group header: its title. */
public final class ItemFilterTypeBinding implements ViewBinding {
    @NonNull public final TextView root;
    @NonNull public final TextView title;

    private ItemFilterTypeBinding(@NonNull TextView root) {
        this.root = root;
        // The layout's only view is the title, so root and title refer to the same TextView.
        this.title = root;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so layout params still come from parent; the view is added
        // below only if attachToParent is true and parent is not null.
        View view = inflater.inflate(R.layout.item_filter_type, parent, false);
        if (attachToParent && parent != null) parent.addView(view);
        // The cast throws ClassCastException if the layout's root is not a TextView.
        return new ItemFilterTypeBinding((TextView) view);
    }
}
