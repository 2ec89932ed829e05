/*
 * Holds the views of one inflated game_item layout. inflate looks each view up by id once, so
 * callers reach the views as fields, and getRoot gives the card's root for the ViewHolder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds game_item: a game card in a library row. */
public final class GameItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ConstraintLayout container;
    @NonNull public final View card;
    @NonNull public final ImageView image;
    @NonNull public final TextView title;
    /**
     * These two may be null, because findViewById returns null when the inflated layout has no
     * view with that id.
     */
    @Nullable public final View gameMaintenance;
    @Nullable public final View dimMaintenance;

    private GameItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container, @NonNull View card,
            @NonNull ImageView image, @NonNull TextView title, @Nullable View gameMaintenance, @Nullable View dimMaintenance) {
        this.root = root;
        this.container = container;
        this.card = card;
        this.image = image;
        this.title = title;
        this.gameMaintenance = gameMaintenance;
        this.dimMaintenance = dimMaintenance;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root the parent's layout
        // parameters and returns the root itself. The root is added to parent by hand only when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.game_item, parent, false);
        if (attachToParent && parent != null) parent.addView(view);
        // The root is cast to ConstraintLayout, so a layout with another root type throws
        // ClassCastException here.
        return new GameItemBinding((ConstraintLayout) view, view.findViewById(R.id.container), view.findViewById(R.id.card),
                view.findViewById(R.id.image), view.findViewById(R.id.title),
                view.findViewById(R.id.gameMaintenance), view.findViewById(R.id.dimMaintenance));
    }
}
