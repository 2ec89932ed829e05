/*
 * Inflates the payment picker layout and exposes its ConstraintLayout root, the title and
 * description texts, the launchers list, the cancel and confirm buttons and the delete group.
 * inflate inflates without attaching, adds the root to the parent on request, and passes the root
 * plus six views it finds by id and casts to the private constructor.
 */
package games.my.games.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.R;

/** Binds fragment_payment_picker: the saved cards and the delete confirmation. */
public final class FragmentPaymentPickerBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView title;
    @NonNull public final RecyclerView launchers;
    @NonNull public final TextView description;
    @NonNull public final Button actionCancel;
    @NonNull public final Button actionConfirm;
    /**
     * A ConstraintLayout Group sets the visibility of all the views it references at once, so one
     * call can show or hide the delete confirmation views together.
     */
    @NonNull public final Group groupDelete;

    private FragmentPaymentPickerBinding(@NonNull ConstraintLayout root, @NonNull TextView title, @NonNull RecyclerView launchers, @NonNull TextView description, @NonNull Button actionCancel, @NonNull Button actionConfirm, @NonNull Group groupDelete) {
        this.root = root;
        this.title = title;
        this.launchers = launchers;
        this.description = description;
        this.actionCancel = actionCancel;
        this.actionConfirm = actionConfirm;
        this.groupDelete = groupDelete;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPaymentPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_payment_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The explicit casts throw if a view with that id has another type; title and description
        // share a type, as do the two buttons, so order matters.
        return new FragmentPaymentPickerBinding((ConstraintLayout) view, (TextView) view.findViewById(R.id.title), (RecyclerView) view.findViewById(R.id.launchers), (TextView) view.findViewById(R.id.description), (Button) view.findViewById(R.id.actionCancel), (Button) view.findViewById(R.id.actionConfirm), (Group) view.findViewById(R.id.groupDelete));
    }
}
