/*
 * Builds the success screen's view binding by hand. It inflates the layout, attaches it if asked,
 * and looks up the header text and the image by id, throwing with the resource name of a missing
 * view.
 */
package games.my.cloud.feature_feedback.success

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import databinding.FragmentFeedbackSuccessBinding
import games.my.cloud.R

internal object FeedbackSuccessFragmentBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentFeedbackSuccessBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFeedbackSuccessBinding {
        // Inflated unattached and added explicitly below; with attachToParent true, parent must be
        // non-null or the !! throws.
        val root = inflater.inflate(R.layout.fragment_feedback_success, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        val header = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.header)
        val image = ViewBindings.findChildViewById<ImageView>(root, R.id.image)
        if (header != null && image != null) {
            // The cast requires the layout root to be a ConstraintLayout.
            return FragmentFeedbackSuccessBinding(root as ConstraintLayout, header, image)
        }
        // If both views are missing, only header is reported.
        val missingId = if (header == null) R.id.header else R.id.image
        val missingName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingName))
    }
}
