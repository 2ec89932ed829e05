/*
 * Binding for item_copyright_tv, whose root is itself a TextView, so there are no child lookups.
 * Both inflate forms end in bind, which only casts and wraps, and bind can also wrap a view
 * already inflated from this layout.
 */
package databinding;

import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_copyright_tv: the copyright row under the library on TV. */
public final class ItemCopyrightTvBinding implements ViewBinding {
    @NonNull public final TextView root;

    private ItemCopyrightTvBinding(@NonNull TextView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static ItemCopyrightTvBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and no attach, so the root gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCopyrightTvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(R.layout.item_copyright_tv, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemCopyrightTvBinding bind(@NonNull android.view.View view) {
        // The cast throws ClassCastException when view is not a TextView.
        return new ItemCopyrightTvBinding((TextView) view);
    }
}
