/*
 * Holds the inflated comment screen and its two child views, the text field and the send button.
 * The constructor is private, so only the static inflate methods build it.
 */
package games.my.cloud.feature_feedback.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_feedback_other: the feedback comment screen: the comment field and its send button. */
public final class FragmentFeedbackOtherBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final EditText text;
    @NonNull public final MaterialButton actionSend;

    private FragmentFeedbackOtherBinding(@NonNull LinearLayout root, @NonNull EditText text, @NonNull MaterialButton actionSend) {
        this.root = root;
        this.text = text;
        this.actionSend = actionSend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFeedbackOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeedbackOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies the root's layout params here. Attaching happens
        // in the addView below, which needs a non-null parent when attachToParent is true.
        android.view.View view = inflater.inflate(R.layout.fragment_feedback_other, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Children are found by id under the root; a root that is not a LinearLayout throws
        // ClassCastException.
        return new FragmentFeedbackOtherBinding((LinearLayout) view, (EditText) view.findViewById(R.id.text), (MaterialButton) view.findViewById(R.id.actionSend));
    }
}
