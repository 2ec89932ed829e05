/*
 * Checks a promo code through PromoCodeRepository and turns the result into UI data. An accepted
 * code becomes a PromoCodeMessage in state. That message is built from a plural duration string
 * whose first link is rewired to post Dismiss. A rejected code or a failure becomes text in error,
 * while thrown errors are posted as PromoCodeEvent.Error through errorHandler.
 */
package games.my.games.feature_settings.promocode

import android.content.res.Resources
import android.text.Html
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.clearSpans
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import promocode.PromoCodeEvent
import promocode.PromoCodeMessage
import promocode.PromoCodeRepository
import promocode.PromoCodeResult

class PromoCodeViewModel(
    private val promoCodeRepository: PromoCodeRepository,
    private val resources: Resources
) : BaseViewModel<PromoCodeEvent>() {

    override val errorHandler: (Throwable) -> Unit = { error ->
        liveData.postValue(PromoCodeEvent.Error(error))
    }

    /**
     * Null means no code has been accepted yet, which keeps the entry form on screen.
     */
    private val mutableState = MutableLiveData<PromoCodeMessage?>(null)
    val state = mutableState as LiveData<PromoCodeMessage?>

    /**
     * Left mutable and public so the fragment can clear the error on each edit.
     */
    val mutableError = MutableLiveData<String?>()
    val error = mutableError as LiveData<String?>

    fun checkPromoCode(code: String) {
        launchCatching {
            // item holds the ApplyCode event while the check runs.
            item = PromoCodeEvent.ApplyCode(code)

            when (val result = promoCodeRepository.checkPromoCode(code)) {
                is PromoCodeResult.Activated -> {
                    // Whole hours (150 minutes gives 2); a promo under an hour is told in minutes.
                    val hours = result.minutes.div(60)
                    // For example, 45 minutes gives hours 0, so the minute plural is used with 45.
                    val hh = if (hours > 0) resources.getQuantityString(R.plurals.tariff_promocode_description_hour, hours, hours)
                    else resources.getQuantityString(R.plurals.tariff_promocode_description_minute, result.minutes, result.minutes)
                    // Legacy mode turns HTML in the plural string into spans, and any a tag
                    // becomes a URLSpan.
                    val spanned = Html.fromHtml(hh, Html.FROM_HTML_MODE_LEGACY)
                    val span = SpannableString(spanned)
                    // The first link in the text dismisses the screen instead of opening its URL
                    span.getSpans(0, span.length, URLSpan::class.java).firstOrNull()?.let { span1: URLSpan ->
                        val start = span.getSpanStart(span1)
                        // Start and end are read before clearSpans, which drops every span and
                        // with it these positions.
                        val end = span.getSpanEnd(span1)
                        // Removes every span in the text, including any other links and HTML
                        // styling, before the single replacement is set.
                        span.clearSpans()
                        val spanText = object : URLSpan("") {
                            override fun onClick(widget: View) {
                                // Clicks arrive on the main thread, so value is set directly, and
                                // render turns Dismiss into navigation.dismiss().
                                liveData.value = PromoCodeEvent.Dismiss
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // Keeps the link colour from super but removes the underline.
                                ds.isUnderlineText = false
                            }
                        }
                        span.setSpan(spanText, start, end, 0)
                    }

                    mutableState.value = PromoCodeMessage(
                        iconResId = R.drawable.img_success_main,
                        titleResId = R.string.settings_promocode_activated_message,
                        html = span
                    )
                }
                is PromoCodeResult.PromoCodeError -> {
                    // Shown with an empty footer, and the entry form is hidden just as after an
                    // activation.
                    mutableState.value = PromoCodeMessage(
                        iconResId = R.drawable.img_success_pc,
                        titleResId = R.string.settings_promocode_pc,
                        html = SpannedString.valueOf("")
                    )
                }
                is PromoCodeResult.NotFound -> {
                    mutableError.value = resources.getString(R.string.settings_promocode_not_found_error)
                }
                is PromoCodeResult.Failure -> {
                    // The repository's own message is shown as it is, and state is untouched, so
                    // the entry form stays visible.
                    mutableError.value = result.message
                }
            }
            // Runs only when the repository call returns without throwing.
            item = null
        }
    }
}
