/*
 * Holds direct references to the views of one layout so callers reach them without lookups by id.
 * The constructor stores the views it is given in final fields, and getRoot hands back the outer
 * FrameLayout as the root of the whole binding.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView imageFirst;
    public final ConstraintLayout contentLayout;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final ImageView imageFourth;
    public final ImageView imageFifth;
    public final FrameLayout containerFrame;

    // unusedImage is accepted but not kept by the binding
    public LayoutBinding(FrameLayout rootView, ImageView imageFirst,
            ConstraintLayout contentLayout, ImageView imageSecond, ImageView imageThird,
            ImageView unusedImage, ImageView imageFourth, ImageView imageFifth, FrameLayout containerFrame) {
        // Each argument is assigned exactly as passed, with no checks, so a null view is only
        // noticed later when some caller uses that field.
        this.rootView = rootView;
        this.imageFirst = imageFirst;
        this.contentLayout = contentLayout;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.imageFifth = imageFifth;
        this.containerFrame = containerFrame;
    }

    @Override
    public View getRoot() {
        // Returns the first constructor argument, the same FrameLayout that callers treat as the
        // view for the whole layout.
        return this.rootView;
    }
}
