/*
 * Holds a settings row's five views: the row, its icon, its text, a ComposeView and a radio
 * button. inflate builds the row from its layout and adds it to parent only when attachToParent is
 * true. It then finds each child once by id, so adapters can fill the row through these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_settings_main: a settings row's icon, title, discount banner and tablet check mark. */
public final class ItemSettingsMainBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView settingIcon;
    @NonNull public final TextView settingText;
    /**
     * A ComposeView hosts Jetpack Compose content inside this view-based row and draws nothing
     * until setContent is called on it.
     */
    @NonNull public final ComposeView settingComposeView;
    @NonNull public final RadioButton checkerView;

    private ItemSettingsMainBinding(@NonNull LinearLayout root, @NonNull ImageView settingIcon, @NonNull TextView settingText, @NonNull ComposeView settingComposeView, @NonNull RadioButton checkerView) {
        this.root = root;
        this.settingIcon = settingIcon;
        this.settingText = settingText;
        this.settingComposeView = settingComposeView;
        this.checkerView = checkerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemSettingsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, parent only shapes the root's layout params; the add happens below when
        // asked.
        View view = inflater.inflate(R.layout.item_settings_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ItemSettingsMainBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.settingIcon), (TextView) view.findViewById(R.id.settingText), (ComposeView) view.findViewById(R.id.settingComposeView), (RadioButton) view.findViewById(R.id.checkerView));
    }
}
