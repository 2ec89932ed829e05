/*
 * Collects the library screen's views after fragment_library is inflated. The broadcast list,
 * pull-to-refresh container and games list are kept as required. Every other view is nullable,
 * because findViewById yields null where the inflated layout lacks that id. Callers must
 * null-check those fields, such as the quality icon or the discount ComposeView, before use. Only
 * the three-argument inflate exists; bind wraps a view already inflated elsewhere.
 */
package games.my.cloud.feature_library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import games.my.cloud.R;

/** Binds fragment_library: the top buttons, the discount banner, the broadcasts and the category rows under pull-to-refresh. */
public final class FragmentLibraryBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    /**
     * This and the next three fields are plain Views, so any view class under these ids is
     * accepted. Each is null where the layout lacks its id.
     */
    @Nullable public final View navLibrary;
    @Nullable public final View navSearch;
    @Nullable public final View navSettings;
    @Nullable public final View actionSearch;
    @Nullable public final ImageView quality;
    @Nullable public final View login;
    /**
     * This is null where the layout has no such id, so any setContent call on it needs a null
     * check first.
     */
    @Nullable public final ComposeView discountComposeView;
    @NonNull public final RecyclerView broadcastList;
    @NonNull public final SwipeRefreshLayout pullToRefresh;
    @NonNull public final RecyclerView gamesList;
    /** The loading cover, in the layouts that have one. */
    @Nullable public final View loadingBg;
    @Nullable public final CircularProgressIndicator loading;
    @Nullable public final AppCompatTextView loadingText;

    private FragmentLibraryBinding(@NonNull LinearLayout root, @Nullable View navLibrary, @Nullable View navSearch, @Nullable View navSettings, @Nullable View actionSearch, @Nullable ImageView quality, @Nullable View login, @Nullable ComposeView discountComposeView, @NonNull RecyclerView broadcastList, @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView gamesList, @Nullable View loadingBg, @Nullable CircularProgressIndicator loading, @Nullable AppCompatTextView loadingText) {
        this.root = root;
        this.navLibrary = navLibrary;
        this.navSearch = navSearch;
        this.navSettings = navSettings;
        this.actionSearch = actionSearch;
        this.quality = quality;
        this.login = login;
        this.discountComposeView = discountComposeView;
        this.broadcastList = broadcastList;
        this.pullToRefresh = pullToRefresh;
        this.gamesList = gamesList;
        this.loadingBg = loadingBg;
        this.loading = loading;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params. There is no parentless overload, so callers pass
        // null explicitly, and attachToParent true then requires a non-null parent.
        View view = inflater.inflate(R.layout.fragment_library, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentLibraryBinding bind(@NonNull View view) {
        // The View-typed fields need no cast, because findViewById is generic and infers its
        // return type. The other fields are cast, and a mismatched class under an id throws
        // ClassCastException. Absent ids give null.
        return new FragmentLibraryBinding((LinearLayout) view, view.findViewById(R.id.navLibrary), view.findViewById(R.id.navSearch), view.findViewById(R.id.navSettings), view.findViewById(R.id.actionSearch), (ImageView) view.findViewById(R.id.quality), view.findViewById(R.id.login), (ComposeView) view.findViewById(R.id.discountComposeView), (RecyclerView) view.findViewById(R.id.broadcastList), (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh), (RecyclerView) view.findViewById(R.id.gamesList), view.findViewById(R.id.loadingBg), (CircularProgressIndicator) view.findViewById(R.id.loading), (AppCompatTextView) view.findViewById(R.id.loadingText));
    }
}
