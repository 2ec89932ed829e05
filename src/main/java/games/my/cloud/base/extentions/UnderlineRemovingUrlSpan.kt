/*
 * Link span that keeps URLSpan's styling but clears the underline after super applies it.
 */
package games.my.cloud.base.extentions

import android.text.TextPaint
import android.text.style.URLSpan

class UnderlineRemovingUrlSpan(url: String): URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
