/*
 * Inflates the search layout and looks up every view by id from its root inside the constructor,
 * so one binding class serves layouts that hold different sets of views. The five looked-up views
 * marked non-null are assumed present. A nullable field is null when the inflated layout has no
 * view with that id, so callers must check those before use. Only the three-argument inflate
 * exists, and it tolerates a null parent even when asked to attach.
 */
package games.my.cloud.feature_search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.button.MaterialButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/**
 * The search screen: query field, filter list, results and their empty state. The views marked
 * nullable are absent from layouts that lack them (the TV side menu and result count, the voice
 * search's icon, hint and overlay, and the TV clear action on the phone).
 */
public final class FragmentFilterBinding implements ViewBinding {
    /**
     * Typed only as ViewGroup, so the layout's root may be any ViewGroup subclass.
     */
    @NonNull public final ViewGroup root;
    @NonNull public final EditText search;
    @NonNull public final RecyclerView filterList;
    @NonNull public final RecyclerView gamesList;
    @NonNull public final ImageView emptyImage;
    @NonNull public final AppCompatTextView emptyTitle;
    @Nullable public final RecyclerView recommendationList;
    @Nullable public final View navBack;
    @Nullable public final ImageView filterIcon;
    @Nullable public final View actionFilterClear;
    @Nullable public final View actionFilterApply;
    @Nullable public final View navLibrary;
    @Nullable public final View navSearch;
    @Nullable public final View navSettings;
    @Nullable public final View audioInputBg;
    @Nullable public final AppCompatTextView resultsCount;
    @Nullable public final ImageView icon;
    @Nullable public final AppCompatTextView hint;
    @Nullable public final View overlay;
    @Nullable public final MaterialButton actionButton;
    @Nullable public final View actionDivider;
    @Nullable public final AppCompatTextView actionLabel;

    /**
     * The lookups happen here rather than in inflate, so the constructor needs only the root.
     */
    private FragmentFilterBinding(@NonNull ViewGroup root) {
        this.root = root;
        this.search = root.findViewById(R.id.search);
        this.filterList = root.findViewById(R.id.filterList);
        this.gamesList = root.findViewById(R.id.gamesList);
        this.emptyImage = root.findViewById(R.id.emptyImage);
        this.emptyTitle = root.findViewById(R.id.emptyTitle);
        // From here on a missing id leaves the field null; for example, a layout without
        // actionButton gives actionButton == null.
        this.recommendationList = root.findViewById(R.id.recommendationList);
        this.navBack = root.findViewById(R.id.navBack);
        this.filterIcon = root.findViewById(R.id.filterIcon);
        this.actionFilterClear = root.findViewById(R.id.actionFilterClear);
        this.actionFilterApply = root.findViewById(R.id.actionFilterApply);
        this.navLibrary = root.findViewById(R.id.navLibrary);
        this.navSearch = root.findViewById(R.id.navSearch);
        this.navSettings = root.findViewById(R.id.navSettings);
        this.audioInputBg = root.findViewById(R.id.audioInputBg);
        this.resultsCount = root.findViewById(R.id.resultsCount);
        this.icon = root.findViewById(R.id.icon);
        this.hint = root.findViewById(R.id.hint);
        this.overlay = root.findViewById(R.id.overlay);
        this.actionButton = root.findViewById(R.id.actionButton);
        this.actionDivider = root.findViewById(R.id.actionDivider);
        this.actionLabel = root.findViewById(R.id.actionLabel);
    }

    /**
     * Returns the ViewGroup given to the constructor, whether or not it was attached.
     */
    @Override
    @NonNull
    public ViewGroup getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The cast needs the layout's root to be a ViewGroup.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_filter, parent, false);
        // The parent check means attachToParent with a null parent skips the add rather than
        // throwing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentFilterBinding(root);
    }
}
