/*
 * Gives typed references to one copyable profile row: the outer frame, the inner linear layout,
 * and the title and value texts. inflate builds the row, attaches it on request, then finds the
 * three children by id once and stores them in final fields. The inner layout is a separate field
 * from the root, so a listener can be set on it rather than on the whole frame.
 */
package ji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_profile_setting_copy: a profile field that copies its value on a tap: the row, its title and value. */
public final class ItemProfileSettingCopyBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final LinearLayout layout;
    @NonNull public final TextView title;
    @NonNull public final TextView value;

    private ItemProfileSettingCopyBinding(@NonNull FrameLayout root, @NonNull LinearLayout layout, @NonNull TextView title, @NonNull TextView value) {
        this.root = root;
        this.layout = layout;
        this.title = title;
        this.value = value;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemProfileSettingCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept out of the inflater so the row is added at most once, by the step
        // below.
        View view = inflater.inflate(R.layout.item_profile_setting_copy, parent, false);
        // With attachToParent true the parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // The root must be a FrameLayout and layout a LinearLayout; any other view type under
        // these ids throws ClassCastException when the binding is built.
        return new ItemProfileSettingCopyBinding((FrameLayout) view, (LinearLayout) view.findViewById(R.id.layout), (TextView) view.findViewById(R.id.title), (TextView) view.findViewById(R.id.value));
    }
}
