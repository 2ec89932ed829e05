/*
 * Inflates the layout for the simple page of the onboarding list and builds its binding. The image
 * and title views are required, checked in that order. topGuide alone may be absent. Missing
 * required children end in a NullPointerException naming the first one not found.
 */
package games.my.cloud.feature_onboarding.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import eg.ItemOnboardingSimpleBinding
import games.my.cloud.R
import kotlin.jvm.internal.Lambda
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater

internal object SimpleBindingFactory : Lambda<ItemOnboardingSimpleBinding>(1), (ViewGroup) -> ItemOnboardingSimpleBinding {

    override fun invoke(p1: ViewGroup): ItemOnboardingSimpleBinding {
        // Not attached to p1; the parent only provides the layout params for the root.
        val view: View = LayoutInflater.from(p1.context).inflate(R.layout.item_onboarding_simple, p1, false)
        // id of the view looked up last; reported when that view is missing
        var missingId = R.id.image
        // If image is missing, missingId still holds image's id, so the message names it rather
        // than title.
        val image = ViewBindings.findChildViewById<View>(view, R.id.image) as ImageView?
        if (image != null) {
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<View>(view, R.id.title) as AppCompatTextView?
            if (title != null) {
                // topGuide is optional: it is fetched without a check and may be null in the
                // binding.
                val topGuide = ViewBindings.findChildViewById<View>(view, R.id.topGuide) as Guideline?
                return ItemOnboardingSimpleBinding(view as ConstraintLayout, image, title, topGuide)
            }
        }
        // Only reached when the image or title lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
