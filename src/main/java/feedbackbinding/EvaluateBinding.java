/*
 * Holds the inflated rating screen layout with direct references to its root and eight child
 * views, so the screen reads them as fields instead of looking them up. The constructor is
 * private, so instances come only from the static inflate methods.
 */
package feedbackbinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.google.android.material.button.MaterialButton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_feedback_evaluate: the session rating screen: five rating buttons, skip, and the loading cover. */
public final class EvaluateBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    /**
     * The five rating buttons are separate fields; EvaluateFragment lists them in order and maps
     * the button at index i to rating i + 1.
     */
    @NonNull public final MaterialButton rating1;
    @NonNull public final MaterialButton rating2;
    @NonNull public final MaterialButton rating3;
    @NonNull public final MaterialButton rating4;
    @NonNull public final MaterialButton rating5;
    @NonNull public final MaterialButton actionMiss;
    @NonNull public final View loadingBg;
    @NonNull public final ProgressBar loading;

    private EvaluateBinding(@NonNull LinearLayout root, @NonNull MaterialButton rating1, @NonNull MaterialButton rating2, @NonNull MaterialButton rating3, @NonNull MaterialButton rating4, @NonNull MaterialButton rating5, @NonNull MaterialButton actionMiss, @NonNull View loadingBg, @NonNull ProgressBar loading) {
        this.root = root;
        this.rating1 = rating1;
        this.rating2 = rating2;
        this.rating3 = rating3;
        this.rating4 = rating4;
        this.rating5 = rating5;
        this.actionMiss = actionMiss;
        this.loadingBg = loadingBg;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static EvaluateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EvaluateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply the root's layout
        // params. The addView below then attaches the view, and it needs a non-null parent when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_feedback_evaluate, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Each child is looked up by id under the root, and the casts fix the expected view types.
        // A root that is not a LinearLayout throws ClassCastException.
        return new EvaluateBinding((LinearLayout) view, (MaterialButton) view.findViewById(R.id.rating1), (MaterialButton) view.findViewById(R.id.rating2), (MaterialButton) view.findViewById(R.id.rating3), (MaterialButton) view.findViewById(R.id.rating4), (MaterialButton) view.findViewById(R.id.rating5), (MaterialButton) view.findViewById(R.id.actionMiss), (View) view.findViewById(R.id.loadingBg), (ProgressBar) view.findViewById(R.id.loading));
    }
}
