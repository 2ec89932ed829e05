/*
 * Wraps the tag's ConstraintLayout root and its text view. Both inflate overloads end in bind,
 * which casts the given view to the root type and finds tagTv in it. bind alone can also wrap a
 * tag view inflated elsewhere.
 */
package databinding;

import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_tag: a tag of the game card: its genre. */
public final class ItemTagBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView tagTv;

    private ItemTagBinding(@NonNull ConstraintLayout root, @NonNull TextView tagTv) {
        this.root = root;
        this.tagTv = tagTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has no container to build layout params from, so the root's
        // layout attributes are dropped until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(R.layout.item_tag, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemTagBinding bind(@NonNull android.view.View view) {
        return new ItemTagBinding((ConstraintLayout) view, (TextView) view.findViewById(R.id.tagTv));
    }
}
