/*
 * Gives typed references to the root frame and the button of one cancel-reason row. Both inflate
 * overloads end in the three-argument one, which inflates the row, attaches it only on request and
 * finds the button once. The binding keeps those views in final fields.
 */
package hg;

import android.widget.FrameLayout;
import com.google.android.material.button.MaterialButton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds item_cancel_feedback: a plan-cancel reason row. */
public final class ItemCancelFeedbackBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final MaterialButton tag;

    private ItemCancelFeedbackBinding(@NonNull FrameLayout root, @NonNull MaterialButton tag) {
        this.root = root;
        this.tag = tag;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemCancelFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the row gets no parent layout params and addView
        // is never called.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCancelFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept out of the inflater so that it happens only in the step below, once.
        android.view.View view = inflater.inflate(R.layout.item_cancel_feedback, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Throws ClassCastException if the root is not a FrameLayout or the tag id is not on a
        // MaterialButton.
        return new ItemCancelFeedbackBinding((FrameLayout) view, (MaterialButton) view.findViewById(R.id.tag));
    }
}
