/*
 * Holds the inflated reasons screen with its six child views, so the screen reads them as fields.
 * Only the static inflate methods build it, because the constructor is private.
 */
package games.my.cloud.feature_feedback.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_feedback_reason: the feedback reasons screen: header, tag list, spinner with its background, send and skip buttons. */
public final class FragmentFeedbackReasonBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatTextView header;
    /**
     * The binding only holds this RecyclerView; its adapter and layout manager are set by whoever
     * uses the binding.
     */
    @NonNull public final RecyclerView tagList;
    /**
     * Typed as a plain View, so findViewById's result goes to the constructor without a cast.
     */
    @NonNull public final android.view.View loadingBg;
    @NonNull public final ProgressBar loading;
    @NonNull public final MaterialButton actionSend;
    @NonNull public final MaterialButton actionMiss;

    private FragmentFeedbackReasonBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView header, @NonNull RecyclerView tagList, @NonNull android.view.View loadingBg, @NonNull ProgressBar loading, @NonNull MaterialButton actionSend, @NonNull MaterialButton actionMiss) {
        this.root = root;
        this.header = header;
        this.tagList = tagList;
        this.loadingBg = loadingBg;
        this.loading = loading;
        this.actionSend = actionSend;
        this.actionMiss = actionMiss;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFeedbackReasonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeedbackReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply the root's layout
        // params. The addView below then attaches the view, and it needs a non-null parent when
        // attachToParent is true.
        android.view.View view = inflater.inflate(R.layout.fragment_feedback_reason, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Each child is looked up by id under the inflated root, in the constructor's parameter
        // order.
        return new FragmentFeedbackReasonBinding((LinearLayout) view, (AppCompatTextView) view.findViewById(R.id.header), (RecyclerView) view.findViewById(R.id.tagList), view.findViewById(R.id.loadingBg), (ProgressBar) view.findViewById(R.id.loading), (MaterialButton) view.findViewById(R.id.actionSend), (MaterialButton) view.findViewById(R.id.actionMiss));
    }
}
