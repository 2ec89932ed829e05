/*
 * On each dialog show, makes the sheet's container transparent, opens it fully expanded, and caps
 * its width at 480 dp while centring it horizontally in the parent.
 */
package app.ui

import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import games.my.cloud.R
import utils.DeviceUtils
import kotlin.math.min

class BottomSheetShowListener(private val owner: BottomSheetBindingFragment<*, *>) :
    DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val fragment = owner
        val dialog = di as BottomSheetDialog

        // Without the design_bottom_sheet view nothing is changed.
        val bottomSheet =
            dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return

        bottomSheet.setBackgroundColor(Color.parseColor("#00000000"))

        val behavior = BottomSheetBehavior.from(bottomSheet)

        val layoutHeight = when (fragment.isFullscreen()) {
            false -> ViewGroup.LayoutParams.WRAP_CONTENT
            true -> ViewGroup.LayoutParams.MATCH_PARENT
        }

        // A fullscreen sheet gets zero peek height, so it has no partly shown collapsed height.
        if (layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            behavior.peekHeight = 0
        }

        // skipCollapsed makes a downward drag hide the sheet instead of stopping at the collapsed
        // state.
        with(behavior) {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        val bottomSheetCallback = BottomSheetStateCallback(fragment, behavior)
        behavior.addBottomSheetCallback(bottomSheetCallback)

        val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.height = layoutHeight
        layoutParams.width  = min(bottomSheet.width, DeviceUtils.dpToPx(480))
        layoutParams.gravity = Gravity.START
        val parent = bottomSheet.parent as ViewGroup
        // Gravity START puts the sheet at the left edge, so shifting by half the spare width
        // centres it: a 2000 px parent and a 1400 px sheet give 300 px.
        val margin = (parent.width - layoutParams.width) / 2f
        bottomSheet.translationX = margin
        bottomSheet.layoutParams = layoutParams
    }
}
