/*
 * Gives typed references to the views of the sessions-history layout so callers need no lookups of
 * their own. inflate builds the view tree, adds it to a parent if asked, then finds each child by
 * id once and passes them all to the private constructor. The fields are final, so a binding
 * always points at the views of the one tree it was built from. A child that the inflated layout
 * variant lacks comes back from findViewById as null, which the nullable fields allow for.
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

/** Binds fragment_sessions_history: the back arrow, the sessions list and its empty placeholder. */
public final class FragmentSessionsHistoryBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @Nullable public final ImageView navBack;
    @NonNull public final RecyclerView sessionsList;
    @NonNull public final ImageView emptyImage;
    @NonNull public final TextView emptyTitle;
    /** The footer under the list, in the layouts that have one. */
    @Nullable public final View footer;

    private FragmentSessionsHistoryBinding(@NonNull LinearLayout root, @Nullable ImageView navBack, @NonNull RecyclerView sessionsList, @NonNull ImageView emptyImage, @NonNull TextView emptyTitle, @Nullable View footer) {
        this.root = root;
        this.navBack = navBack;
        this.sessionsList = sessionsList;
        this.emptyImage = emptyImage;
        this.emptyTitle = emptyTitle;
        this.footer = footer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentSessionsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here still lets a non-null parent supply layout params; attaching is done
        // by hand below, so the view is added at most once.
        View view = inflater.inflate(R.layout.fragment_sessions_history, parent, false);
        // With attachToParent true the parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // Each cast throws ClassCastException if the layout gives that id to another view type,
        // and the root itself must be a LinearLayout.
        return new FragmentSessionsHistoryBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.navBack), (RecyclerView) view.findViewById(R.id.sessionsList), (ImageView) view.findViewById(R.id.emptyImage), (TextView) view.findViewById(R.id.emptyTitle), view.findViewById(R.id.footer));
    }
}
