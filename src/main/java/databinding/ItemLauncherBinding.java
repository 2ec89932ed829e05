/*
 * Binding for item_launcher: a ConstraintLayout holding a single ImageView. Both inflate forms end
 * in bind, which does the id lookup, so a view built elsewhere from the same layout can be wrapped
 * through bind alone.
 */
package databinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_launcher: a launcher of the game card: its icon. */
public final class ItemLauncherBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageView launcherIv;

    private ItemLauncherBinding(@NonNull ConstraintLayout root, @NonNull ImageView launcherIv) {
        this.root = root;
        this.launcherIv = launcherIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemLauncherBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(R.layout.item_launcher, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemLauncherBinding bind(@NonNull android.view.View view) {
        // findViewById searches the whole subtree under view, so launcherIv may be nested at any
        // depth; without it the field is null.
        return new ItemLauncherBinding((ConstraintLayout) view, (ImageView) view.findViewById(R.id.launcherIv));
    }
}
