/*
 * Sheet callback registered on each show; slides are ignored and a drag only runs a non-null check
 * on the owning fragment.
 */
package app.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Objects

class BottomSheetStateCallback(
    private val owner: BottomSheetBindingFragment<*, *>,
    behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                Objects.requireNonNull(owner)
            }
        }
    }
}
