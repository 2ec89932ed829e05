/*
 * Gives typed references to the views of the main settings layout. inflate builds the tree,
 * attaches it to the parent only on request, then looks up every child once and hands them to the
 * private constructor, which stores them in final fields. Only settingSection may be absent from
 * the inflated variant, and then it is null.
 */
package games.my.games.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/** Binds fragment_settings_main: the user's name, the settings list, the copyright line and, on a tablet, the section pane. */
public final class FragmentSettingsMainBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;
    @NonNull public final RecyclerView settingsList;
    @NonNull public final TextView copyright;
    /**
     * Null whenever the inflated layout has no view with this id, so callers check it before use.
     */
    @Nullable public final FrameLayout settingSection;

    private FragmentSettingsMainBinding(@NonNull LinearLayout root, @NonNull TextView title, @NonNull RecyclerView settingsList, @NonNull TextView copyright, @Nullable FrameLayout settingSection) {
        this.root = root;
        this.title = title;
        this.settingsList = settingsList;
        this.copyright = copyright;
        this.settingSection = settingSection;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentSettingsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for its layout params; attaching is left to the next step.
        View view = inflater.inflate(R.layout.fragment_settings_main, parent, false);
        // attachToParent true with a null parent fails with a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(view);
        }
        // A child whose view type differs from its cast here fails with ClassCastException when
        // the binding is built.
        return new FragmentSettingsMainBinding((LinearLayout) view, (TextView) view.findViewById(R.id.title), (RecyclerView) view.findViewById(R.id.settingsList), (TextView) view.findViewById(R.id.copyright), (FrameLayout) view.findViewById(R.id.settingSection));
    }
}
