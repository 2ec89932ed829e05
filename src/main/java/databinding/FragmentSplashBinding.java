/*
 * Binding for fragment_splash: inflate builds the layout detached, adds it to parent if asked, and
 * finds the logo, the PlayerView and the location error text by id under the FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.exoplayer2.ui.PlayerView;
import games.my.cloud.R;

/** Binds fragment_splash: the logo, the intro video and the "bad location" message. */
public final class FragmentSplashBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final ImageView splashLogo;
    @NonNull public final PlayerView video;
    @NonNull public final TextView geoError;

    private FragmentSplashBinding(@NonNull FrameLayout root, @NonNull ImageView splashLogo, @NonNull PlayerView video,
            @NonNull TextView geoError) {
        this.root = root;
        this.splashLogo = splashLogo;
        this.video = video;
        this.geoError = geoError;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_splash, parent, false);
        // Because parent is checked, attachToParent true with no parent just returns the detached
        // view.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // findViewById returns null for an id missing from the layout, so these @NonNull fields
        // rely on fragment_splash containing all three ids.
        return new FragmentSplashBinding((FrameLayout) view, view.findViewById(R.id.splashLogo), view.findViewById(R.id.video),
                view.findViewById(R.id.geoError));
    }
}
