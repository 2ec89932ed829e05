/*
 * Holds the views of the feedback success screen: the ConstraintLayout root, the header text and
 * the image. There is no inflate here, so a caller finds the three views itself and passes them to
 * the public constructor.
 */
package databinding;

import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binds fragment_feedback_success: the feedback thanks screen: its header and picture. */
public final class FragmentFeedbackSuccessBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatTextView header;
    @NonNull public final ImageView image;

    public FragmentFeedbackSuccessBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView header, @NonNull ImageView image) {
        this.root = root;
        this.header = header;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
