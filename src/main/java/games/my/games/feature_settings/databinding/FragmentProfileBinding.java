/*
 * Inflates the profile layout and exposes its LinearLayout root, an optional back arrow, the
 * settings list, and the avatar and user name. inflate passes the root, back arrow and list to the
 * private constructor, which finds the avatar and name from the root itself.
 */
package games.my.games.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/** Binds fragment_profile: the back arrow, the avatar and name, and the profile's rows. */
public final class FragmentProfileBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    /**
     * Null when the inflated layout has no view with the navBack id.
     */
    @Nullable public final ImageView navBack;
    @NonNull public final RecyclerView settingList;
    @NonNull public final ImageView avatar;
    @NonNull public final TextView userName;

    private FragmentProfileBinding(@NonNull LinearLayout root, @Nullable ImageView navBack, @NonNull RecyclerView settingList) {
        this.root = root;
        this.navBack = navBack;
        this.settingList = settingList;
        // These two are found from the root here instead of being passed in, so inflate supplies
        // only three views.
        this.avatar = root.findViewById(R.id.avatar);
        this.userName = root.findViewById(R.id.userName);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new FragmentProfileBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.navBack), (RecyclerView) view.findViewById(R.id.settingList));
    }
}
