/*
 * Holds the typed views of a library row: its title, two optional views and the RecyclerView of
 * games. inflate creates the row, adds it to parent only on request, and hands it to bind. bind
 * finds every child by id, and it can also wrap a row that was inflated elsewhere.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds library_game_horizontal_titled: one library row: its title, the all tile and the game cards. */
public final class LibraryGameHorizontalTitledBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;
    /**
     * allClicker and showAll are nullable because findViewById returns null when the layout has no
     * view with that id; callers must check before use.
     */
    @Nullable public final View allClicker;
    @Nullable public final View showAll;
    @NonNull public final RecyclerView gamesList;

    private LibraryGameHorizontalTitledBinding(@NonNull LinearLayout root, @NonNull TextView title, @Nullable View allClicker, @Nullable View showAll, @NonNull RecyclerView gamesList) {
        this.root = root;
        this.title = title;
        this.allClicker = allClicker;
        this.showAll = showAll;
        this.gamesList = gamesList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LibraryGameHorizontalTitledBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout attributes are not applied until some container adds
        // the row.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibraryGameHorizontalTitledBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(R.layout.library_game_horizontal_titled, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LibraryGameHorizontalTitledBinding bind(@NonNull android.view.View view) {
        // The (View) casts on the two optional views never fail, and a null from findViewById
        // passes through them unchanged.
        return new LibraryGameHorizontalTitledBinding((LinearLayout) view, (TextView) view.findViewById(R.id.title), (View) view.findViewById(R.id.allClicker), (View) view.findViewById(R.id.showAll), (RecyclerView) view.findViewById(R.id.gamesList));
    }
}
