/*
 * Binding for item_broadcast, one banner row: the message text, the close view and an optional
 * horizontal ProgressBar under a ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_broadcast: a broadcast banner in the library with its close button and timer bar. */
public final class ItemBroadcastBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView message;
    @NonNull public final View close;
    @Nullable public final ProgressBar progressHorizontal;

    private ItemBroadcastBinding(@NonNull ConstraintLayout root, @NonNull TextView message, @NonNull View close,
            @Nullable ProgressBar progressHorizontal) {
        this.root = root;
        this.message = message;
        this.close = close;
        this.progressHorizontal = progressHorizontal;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_broadcast, parent, false);
        // parent is used only when it exists, so attachToParent true with a null parent returns
        // the detached view.
        if (attachToParent && parent != null) parent.addView(view);
        return new ItemBroadcastBinding((ConstraintLayout) view, view.findViewById(R.id.message), view.findViewById(R.id.close),
                view.findViewById(R.id.progressHorizontal));
    }
}
