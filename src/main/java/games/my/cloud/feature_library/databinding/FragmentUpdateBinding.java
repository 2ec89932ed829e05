/*
 * Exposes the update layout's FrameLayout root, the LinearLayout container inside it and the
 * update button, resolved by id in bind so the screen can wire the button's click. Both inflate
 * overloads route through bind, which also accepts a view inflated elsewhere.
 */
package games.my.cloud.feature_library.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_update: the forced-update dialog: its container and the update button. */
public final class FragmentUpdateBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final LinearLayout updateContainer;
    @NonNull public final MaterialButton updateAction;

    private FragmentUpdateBinding(@NonNull FrameLayout root, @NonNull LinearLayout updateContainer, @NonNull MaterialButton updateAction) {
        this.root = root;
        this.updateContainer = updateContainer;
        this.updateAction = updateAction;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached and its layout_ attributes are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding below keeps attaching in one place. attachToParent true with a
        // null parent throws on addView.
        android.view.View view = inflater.inflate(R.layout.fragment_update, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentUpdateBinding bind(@NonNull android.view.View view) {
        // Both ids are searched across the whole hierarchy, so their nesting depth does not
        // matter.
        return new FragmentUpdateBinding((FrameLayout) view, (LinearLayout) view.findViewById(R.id.updateContainer), (MaterialButton) view.findViewById(R.id.updateAction));
    }
}
