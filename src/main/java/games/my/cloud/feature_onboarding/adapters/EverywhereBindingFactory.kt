/*
 * Inflates the layout for the everywhere page of the onboarding list and builds its binding.
 * Description, image and title are required, and they are checked in that order. Only topGuide may
 * come back null. A missing required child stops construction with a NullPointerException that
 * names it.
 */
package games.my.cloud.feature_onboarding.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import eg.ItemOnboardingEverywhereBinding
import games.my.cloud.R
import kotlin.jvm.internal.Lambda
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater

internal object EverywhereBindingFactory :
    Lambda<ItemOnboardingEverywhereBinding>(1), (ViewGroup) -> ItemOnboardingEverywhereBinding {

    override fun invoke(p1: ViewGroup): ItemOnboardingEverywhereBinding {
        // attachToRoot is false, so p1 only lends its layout params and the root stays detached.
        val view: View = LayoutInflater.from(p1.context).inflate(R.layout.item_onboarding_everywhere, p1, false)
        // id of the view looked up last; reported when that view is missing
        var missingId = R.id.description
        // A view of the wrong class fails the cast with ClassCastException rather than falling
        // through to the missing-view message.
        val description = ViewBindings.findChildViewById<View>(view, R.id.description) as AppCompatTextView?
        if (description != null) {
            missingId = R.id.image
            val image = ViewBindings.findChildViewById<View>(view, R.id.image) as ImageView?
            if (image != null) {
                missingId = R.id.title
                val title = ViewBindings.findChildViewById<View>(view, R.id.title) as AppCompatTextView?
                if (title != null) {
                    // topGuide is optional: no check and no missingId change, so a layout without
                    // it still binds.
                    val topGuide = ViewBindings.findChildViewById<View>(view, R.id.topGuide) as Guideline?
                    return ItemOnboardingEverywhereBinding(view as ConstraintLayout, description, image, title, topGuide)
                }
            }
        }
        // Only reached when one of the three required lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
