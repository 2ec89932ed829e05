/*
 * Inflates the back-to-hour layout and exposes its LinearLayout root and its confirm and cancel
 * buttons. inflate inflates against the parent without attaching, adds the view when asked, and
 * passes the two buttons it finds by id to the private constructor.
 */
package games.my.cloud.feature_tariff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import games.my.cloud.R;

/** Binds fragment_back_to_hour: the confirm and cancel buttons. */
public final class FragmentBackToHourBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final MaterialButton actionConfirm;
    @NonNull public final MaterialButton actionCancel;

    private FragmentBackToHourBinding(@NonNull LinearLayout root, @NonNull MaterialButton actionConfirm, @NonNull MaterialButton actionCancel) {
        this.root = root;
        this.actionConfirm = actionConfirm;
        this.actionCancel = actionCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBackToHourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_back_to_hour, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // findViewById's generic result is inferred as MaterialButton from the constructor's
        // parameters; both buttons share that type, so their order matters.
        return new FragmentBackToHourBinding((LinearLayout) view, view.findViewById(R.id.actionConfirm), view.findViewById(R.id.actionCancel));
    }
}
