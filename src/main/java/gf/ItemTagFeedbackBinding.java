/*
 * Gives a typed reference to the checkable text of one feedback tag and to its root frame. Both
 * inflate overloads end in the three-argument one, which builds the tree, attaches it on request
 * and looks up the child once; the fields are final.
 */
package gf;

import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_tag_feedback: a feedback reason tag that can be checked. */
public final class ItemTagFeedbackBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final CheckedTextView checkedText;

    private ItemTagFeedbackBinding(@NonNull FrameLayout root, @NonNull CheckedTextView checkedText) {
        this.root = root;
        this.checkedText = checkedText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemTagFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no layout params come from one and the attach step is skipped, so this
        // overload never reaches addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTagFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the view is added only by the step below.
        android.view.View view = inflater.inflate(R.layout.item_tag_feedback, parent, false);
        // Needs a non-null parent when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return new ItemTagFeedbackBinding((FrameLayout) view, (CheckedTextView) view.findViewById(R.id.checkedText));
    }
}
