/*
 * Holds the inflated game card layout and its twenty child views, for whichever variant of
 * fragment_game_card the resources supply for the device configuration. Views present in every
 * variant are non-null fields. Views missing from some variants are nullable, and callers must
 * check them before use. The constructor is private, so instances come from inflate, or from bind
 * for a view that is already inflated.
 */
package games.my.cloud.feature_game_open.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_game_card: the game card: trailer, preview, texts, tags, launchers and the play buttons. The nullable views are in some layouts of the card only. */
public final class FragmentGameCardBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    /**
     * findViewById returns null when the inflated variant has no view with this id, and this field
     * is then null.
     */
    @Nullable public final View navBack;
    @Nullable public final View centerHrz;
    /**
     * ExoPlayer's PlayerView; the binding only holds it, and the screen attaches a player and
     * starts playback.
     */
    @NonNull public final PlayerView video;
    @NonNull public final ImageView preview;
    @NonNull public final View bgPreviewLinear;
    @NonNull public final View bgPreviewRadial;
    @NonNull public final View videoClicker;
    @NonNull public final ImageView videoPlay;
    @NonNull public final ImageView videoPause;
    @NonNull public final ProgressBar bufferingBar;
    @NonNull public final TextView gameTitle;
    @NonNull public final TextView gameParams;
    @NonNull public final ImageView gamepadAvailableIcon;
    /**
     * One of six nullable fields, along with navBack, centerHrz, rvTags, rvLaunchers and
     * buttonsContainer. Each is null wherever the variant lacks its id.
     */
    @Nullable public final TextView gameMaintenance;
    @NonNull public final TextView gameDescription;
    @Nullable public final RecyclerView rvTags;
    @Nullable public final RecyclerView rvLaunchers;
    @NonNull public final MaterialButton actionPlay;
    @NonNull public final MaterialButton actionChangeLauncher;
    /**
     * Typed as ViewGroup, so any container class used for this id in a variant passes the cast.
     */
    @Nullable public final ViewGroup buttonsContainer;

    private FragmentGameCardBinding(@NonNull ConstraintLayout root, @Nullable View navBack, @Nullable View centerHrz, @NonNull PlayerView video, @NonNull ImageView preview, @NonNull View bgPreviewLinear, @NonNull View bgPreviewRadial, @NonNull View videoClicker, @NonNull ImageView videoPlay, @NonNull ImageView videoPause, @NonNull ProgressBar bufferingBar, @NonNull TextView gameTitle, @NonNull TextView gameParams, @NonNull ImageView gamepadAvailableIcon, @Nullable TextView gameMaintenance, @NonNull TextView gameDescription, @Nullable RecyclerView rvTags, @Nullable RecyclerView rvLaunchers, @NonNull MaterialButton actionPlay, @NonNull MaterialButton actionChangeLauncher, @Nullable ViewGroup buttonsContainer) {
        this.root = root;
        this.navBack = navBack;
        this.centerHrz = centerHrz;
        this.video = video;
        this.preview = preview;
        this.bgPreviewLinear = bgPreviewLinear;
        this.bgPreviewRadial = bgPreviewRadial;
        this.videoClicker = videoClicker;
        this.videoPlay = videoPlay;
        this.videoPause = videoPause;
        this.bufferingBar = bufferingBar;
        this.gameTitle = gameTitle;
        this.gameParams = gameParams;
        this.gamepadAvailableIcon = gamepadAvailableIcon;
        this.gameMaintenance = gameMaintenance;
        this.gameDescription = gameDescription;
        this.rvTags = rvTags;
        this.rvLaunchers = rvLaunchers;
        this.actionPlay = actionPlay;
        this.actionChangeLauncher = actionChangeLauncher;
        this.buttonsContainer = buttonsContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentGameCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies the root's layout params here. The addView below
        // attaches the view, and it needs a non-null parent when attachToParent is true.
        android.view.View view = inflater.inflate(R.layout.fragment_game_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds a view already inflated from this layout, for example one passed to a fragment's
     * onViewCreated. inflate uses it too, so both paths build the binding the same way.
     */
    @NonNull
    public static FragmentGameCardBinding bind(@NonNull android.view.View view) {
        // The root must be a ConstraintLayout, or the cast throws. A missing id makes findViewById
        // return null, and a cast of null succeeds, so that field is simply null.
        return new FragmentGameCardBinding((ConstraintLayout) view, (View) view.findViewById(R.id.navBack), (View) view.findViewById(R.id.centerHrz), (PlayerView) view.findViewById(R.id.video), (ImageView) view.findViewById(R.id.preview), (View) view.findViewById(R.id.bgPreviewLinear), (View) view.findViewById(R.id.bgPreviewRadial), (View) view.findViewById(R.id.videoClicker), (ImageView) view.findViewById(R.id.videoPlay), (ImageView) view.findViewById(R.id.videoPause), (ProgressBar) view.findViewById(R.id.bufferingBar), (TextView) view.findViewById(R.id.gameTitle), (TextView) view.findViewById(R.id.gameParams), (ImageView) view.findViewById(R.id.gamepadAvailableIcon), (TextView) view.findViewById(R.id.gameMaintenance), (TextView) view.findViewById(R.id.gameDescription), (RecyclerView) view.findViewById(R.id.rvTags), (RecyclerView) view.findViewById(R.id.rvLaunchers), (MaterialButton) view.findViewById(R.id.actionPlay), (MaterialButton) view.findViewById(R.id.actionChangeLauncher), (ViewGroup) view.findViewById(R.id.buttonsContainer));
    }
}
