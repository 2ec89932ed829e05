/*
 * Builds the view binding for the about page of the onboarding list from a parent ViewGroup. It
 * inflates the item layout, then looks up seven required children in a fixed order. Before each
 * lookup it moves the tracked id forward, so any failure names the right view. The top guideline
 * is optional and may be null. A missing required child ends in a NullPointerException that
 * carries that child's resource name.
 */
package games.my.cloud.feature_onboarding.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import eg.ItemOnboardingAboutBinding
import games.my.cloud.R
import games.my.cloud.feature_onboarding.MovingDashView
import kotlin.jvm.internal.Lambda
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater

internal object AboutBindingFactory : Lambda<ItemOnboardingAboutBinding>(1), (ViewGroup) -> ItemOnboardingAboutBinding {

    override fun invoke(p1: ViewGroup): ItemOnboardingAboutBinding {
        // The view is not attached to p1; p1 only supplies the layout params for the inflated
        // root.
        val view: View = LayoutInflater.from(p1.context).inflate(R.layout.item_onboarding_about, p1, false)
        // id of the view looked up last; reported when that view is missing
        var missingId = R.id.centerLeft
        // Each lookup sits inside the previous check. If centerLeft and description are both
        // absent, the error names only centerLeft, the first one missing.
        val centerLeft = ViewBindings.findChildViewById<View>(view, R.id.centerLeft)
        if (centerLeft != null) {
            missingId = R.id.centerRight
            val centerRight = ViewBindings.findChildViewById<View>(view, R.id.centerRight)
            if (centerRight != null) {
                missingId = R.id.description
                // The cast is to a nullable type, so a missing view reaches the check below as
                // null. A view of another class throws ClassCastException here instead.
                val description = ViewBindings.findChildViewById<View>(view, R.id.description) as AppCompatTextView?
                if (description != null) {
                    missingId = R.id.dots
                    val dots = ViewBindings.findChildViewById<View>(view, R.id.dots) as MovingDashView?
                    if (dots != null) {
                        missingId = R.id.imageLeft
                        val imageLeft = ViewBindings.findChildViewById<View>(view, R.id.imageLeft) as ImageView?
                        if (imageLeft != null) {
                            missingId = R.id.imageRight
                            val imageRight = ViewBindings.findChildViewById<View>(view, R.id.imageRight) as ImageView?
                            if (imageRight != null) {
                                missingId = R.id.title
                                val title = ViewBindings.findChildViewById<View>(view, R.id.title) as AppCompatTextView?
                                if (title != null) {
                                    // topGuide gets no null check and no missingId update, so it
                                    // may reach the binding as null. The root is cast to
                                    // ConstraintLayout unchecked.
                                    val topGuide = ViewBindings.findChildViewById<View>(view, R.id.topGuide) as Guideline?
                                    return ItemOnboardingAboutBinding(
                                        view as ConstraintLayout, centerLeft, centerRight, description, dots,
                                        imageLeft, imageRight, title, topGuide
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. getResourceName turns the id into a
        // package:type/name string for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
