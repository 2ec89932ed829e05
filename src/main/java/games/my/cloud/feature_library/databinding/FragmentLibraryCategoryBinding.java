/*
 * Gives typed access to a category screen's root, back button, title, loading bar and games
 * RecyclerView, each looked up once in bind. The fields are final and tied to one inflated
 * hierarchy. A fragment that recreates its view therefore needs a new binding from inflate or
 * bind. Both inflate overloads end in bind; the one-argument form inflates without a parent.
 */
package games.my.cloud.feature_library.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_library_category: a library category's grid: back, title, the paged games and the loading bar. */
public final class FragmentLibraryCategoryBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView navBack;
    @NonNull public final TextView title;
    @NonNull public final ProgressBar loadingBar;
    @NonNull public final RecyclerView gamesList;

    private FragmentLibraryCategoryBinding(@NonNull LinearLayout root, @NonNull ImageView navBack, @NonNull TextView title, @NonNull ProgressBar loadingBar, @NonNull RecyclerView gamesList) {
        this.root = root;
        this.navBack = navBack;
        this.title = title;
        this.loadingBar = loadingBar;
        this.gamesList = gamesList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentLibraryCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // In the parentless form no layout params are built, so the root's layout_ attributes are
        // not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLibraryCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached during inflation. With attachToParent true it is added
        // afterwards, which requires a non-null parent.
        android.view.View view = inflater.inflate(R.layout.fragment_library_category, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentLibraryCategoryBinding bind(@NonNull android.view.View view) {
        // Lookups search the root's descendants by id. Each cast must match the widget's actual
        // class, or ClassCastException is thrown.
        return new FragmentLibraryCategoryBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.navBack), (TextView) view.findViewById(R.id.title), (ProgressBar) view.findViewById(R.id.loadingBar), (RecyclerView) view.findViewById(R.id.gamesList));
    }
}
