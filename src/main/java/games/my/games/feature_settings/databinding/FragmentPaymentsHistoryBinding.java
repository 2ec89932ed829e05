/*
 * Inflates the payments history layout and exposes its LinearLayout root and the sessionsList
 * RecyclerView. Where the layout has them, it also exposes the back arrow and the empty-state
 * image, title and action. inflate inflates without attaching, adds to the parent on request, then
 * looks each view up and passes it to the private constructor.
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

/** Binds fragment_payments_history: the back arrow, the payments list and its empty placeholder. */
public final class FragmentPaymentsHistoryBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    /**
     * Nullable views are null when the inflated layout has no view with that id, so callers must
     * check before use.
     */
    @Nullable public final ImageView navBack;
    /**
     * sessionsList is the only looked-up view declared non-null.
     */
    @NonNull public final RecyclerView sessionsList;
    @Nullable public final ImageView emptyImage;
    @Nullable public final TextView emptyTitle;
    /** The empty history's action, in the layouts that have one. */
    @Nullable public final View emptyAction;

    private FragmentPaymentsHistoryBinding(@NonNull LinearLayout root, @Nullable ImageView navBack, @NonNull RecyclerView sessionsList, @Nullable ImageView emptyImage, @Nullable TextView emptyTitle, @Nullable View emptyAction) {
        this.root = root;
        this.navBack = navBack;
        this.sessionsList = sessionsList;
        this.emptyImage = emptyImage;
        this.emptyTitle = emptyTitle;
        this.emptyAction = emptyAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPaymentsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_payments_history, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // emptyAction is passed uncast as a plain View, so a view of any type with that id fits.
        return new FragmentPaymentsHistoryBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.navBack), (RecyclerView) view.findViewById(R.id.sessionsList), (ImageView) view.findViewById(R.id.emptyImage), (TextView) view.findViewById(R.id.emptyTitle), view.findViewById(R.id.emptyAction));
    }
}
