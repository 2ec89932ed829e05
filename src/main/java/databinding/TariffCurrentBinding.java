/*
 * Holds the views of the current-plan screen. Here the constructor itself finds every child in the
 * root, so inflate only builds the layout, adds it to parent when asked, and passes the root in.
 * navBack, playedDivider and tariffCurrentComposeView are the three nullable fields, so code using
 * them must allow a null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import games.my.cloud.R;

/** Binds fragment_tariff_current, the current plan screen: every view its fragment and observers use. */
public final class TariffCurrentBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @Nullable public final ImageView navBack;
    @NonNull public final TextView title;
    @NonNull public final TextView nameText;
    @NonNull public final TextView currentDescription;
    @NonNull public final TextView descriptionText;
    @NonNull public final TextView leftText;
    /**
     * leftGroup and playedGroup are ConstraintLayout Groups: setting either one's visibility shows
     * or hides every view it references together.
     */
    @NonNull public final Group leftGroup;
    @NonNull public final TextView periodText;
    @Nullable public final View playedDivider;
    @NonNull public final TextView playedText;
    @NonNull public final TextView playedValue;
    @NonNull public final Group playedGroup;
    /**
     * The ComposeView hosts Jetpack Compose content and draws nothing until setContent is called
     * on it.
     */
    @Nullable public final ComposeView tariffCurrentComposeView;
    @NonNull public final AppCompatTextView actionTariffs;
    @NonNull public final AppCompatTextView actionCancel;
    @NonNull public final AppCompatTextView actionOverlimit;
    @NonNull public final View loadingBg;
    @NonNull public final CircularProgressIndicator loading;

    /**
     * Each lookup uses findViewById's generic return type, so the field's type is inferred and a
     * view of another class throws ClassCastException at that assignment. An id missing from the
     * layout yields null, which the nullable fields allow.
     */
    private TariffCurrentBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        navBack = root.findViewById(R.id.navBack);
        title = root.findViewById(R.id.title);
        nameText = root.findViewById(R.id.nameText);
        currentDescription = root.findViewById(R.id.currentDescription);
        descriptionText = root.findViewById(R.id.descriptionText);
        leftText = root.findViewById(R.id.leftText);
        leftGroup = root.findViewById(R.id.leftGroup);
        periodText = root.findViewById(R.id.periodText);
        playedDivider = root.findViewById(R.id.playedDivider);
        playedText = root.findViewById(R.id.playedText);
        playedValue = root.findViewById(R.id.playedValue);
        playedGroup = root.findViewById(R.id.playedGroup);
        tariffCurrentComposeView = root.findViewById(R.id.tariffCurrentComposeView);
        actionTariffs = root.findViewById(R.id.actionTariffs);
        actionCancel = root.findViewById(R.id.actionCancel);
        actionOverlimit = root.findViewById(R.id.actionOverlimit);
        loadingBg = root.findViewById(R.id.loadingBg);
        loading = root.findViewById(R.id.loading);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TariffCurrentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, parent only shapes the root's layout params; the screen joins parent below
        // only when attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_tariff_current, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new TariffCurrentBinding((ConstraintLayout) view);
    }
}
