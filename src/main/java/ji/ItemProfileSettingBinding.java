/*
 * Gives typed references to the title and value texts of one read-only profile row and to its root
 * frame. inflate builds the row, attaches it only when asked and looks up both texts once. It
 * stores them in final fields.
 */
package ji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_profile_setting: a profile field: its title and value. */
public final class ItemProfileSettingBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final TextView title;
    @NonNull public final TextView value;

    private ItemProfileSettingBinding(@NonNull FrameLayout root, @NonNull TextView title, @NonNull TextView value) {
        this.root = root;
        this.title = title;
        this.value = value;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemProfileSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, while a given parent still supplies layout
        // params.
        View view = inflater.inflate(R.layout.item_profile_setting, parent, false);
        // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // Both texts are cast to TextView, so giving either id to another view type throws
        // ClassCastException here.
        return new ItemProfileSettingBinding((FrameLayout) view, (TextView) view.findViewById(R.id.title), (TextView) view.findViewById(R.id.value));
    }
}
