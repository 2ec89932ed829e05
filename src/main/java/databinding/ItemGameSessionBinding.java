/*
 * Binding for item_game_session: inflate creates the row detached, adds it to parent on request,
 * and finds the four texts for session id, game name, start and duration under the LinearLayout
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_game_session: a past game session: its number, game, start and length. */
public final class ItemGameSessionBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView sessionId;
    @NonNull public final TextView gameName;
    @NonNull public final TextView sessionStart;
    @NonNull public final TextView duration;

    private ItemGameSessionBinding(@NonNull LinearLayout root, @NonNull TextView sessionId, @NonNull TextView gameName, @NonNull TextView sessionStart, @NonNull TextView duration) {
        this.root = root;
        this.sessionId = sessionId;
        this.gameName = gameName;
        this.sessionStart = sessionStart;
        this.duration = duration;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemGameSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so that its layout params apply; attaching is done separately
        // below.
        View view = inflater.inflate(R.layout.item_game_session, parent, false);
        // With attachToParent true a null parent fails here, so attaching needs a container.
        if (attachToParent) {
            parent.addView(view);
        }
        // Each lookup is cast to TextView; a missing id leaves its field null despite @NonNull,
        // and a view of another type throws ClassCastException.
        return new ItemGameSessionBinding((LinearLayout) view, (TextView) view.findViewById(R.id.sessionId), (TextView) view.findViewById(R.id.gameName), (TextView) view.findViewById(R.id.sessionStart), (TextView) view.findViewById(R.id.duration));
    }
}
