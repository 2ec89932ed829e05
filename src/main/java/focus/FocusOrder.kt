package focus

import android.view.View

/** Links the present [views] left to right in the given order, so D-pad left and right step through them. */
fun seqEnumerate(vararg views: View?) {
    views.filterNotNull().zipWithNext { left, right ->
        left.nextFocusRightId = right.id
        right.nextFocusLeftId = left.id
    }
}
