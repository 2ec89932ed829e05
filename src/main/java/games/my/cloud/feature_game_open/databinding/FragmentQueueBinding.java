/*
 * Inflates the queue layout and passes its root plus ten child views, each looked up by id, to the
 * ImageGroupBinding constructor. Only inflate creates an instance; there is no bind for a view
 * inflated elsewhere.
 */
package games.my.cloud.feature_game_open.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import games.my.cloud.R;
import ui.binding.ImageGroupBinding;

/** Binds fragment_queue, the launch queue screen: the views of ImageGroupBinding, which it is. */
public final class FragmentQueueBinding extends ImageGroupBinding {

    private FragmentQueueBinding(@NonNull View view) {
        // Arguments are positional, so their order must match the superclass constructor's
        // parameters. A root that is not a ConstraintLayout fails the cast.
        super((ConstraintLayout) view, view.findViewById(R.id.contentGroup), view.findViewById(R.id.titleText),
            view.findViewById(R.id.firstIcon), view.findViewById(R.id.secondIcon), view.findViewById(R.id.labelText),
            view.findViewById(R.id.subtitleText), view.findViewById(R.id.divider), view.findViewById(R.id.hole),
            view.findViewById(R.id.navBack), view.findViewById(R.id.placeValue));
    }

    @NonNull
    public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent supply the root's layout
        // params. Attaching is then done by hand, so attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_queue, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new FragmentQueueBinding(view);
    }
}
