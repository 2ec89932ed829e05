/*
 * Fetches the discount offer text, turns its [[...]] markers into yellow spans, and cancels the
 * tariff on request. Progress is reported through loading, message and the base state LiveData.
 * Failures go to errorHandler, which clears loading and posts an Error state.
 */
package games.my.cloud.feature_plan_cancel.reason_money

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import app.fetch.FetchState
import tariff.TariffCancelRepository

class DaldaNoMoneyViewModel(
    private val resources: Resources,
    private val tariffCancelRepository: TariffCancelRepository
) : BaseViewModel<FetchState>() {

    /**
     * Declared above mutableLoading but reads it only when called, after construction, so the
     * initialization order does no harm.
     */
    override val errorHandler: (Throwable) -> Unit = { throwable: Throwable ->
        mutableLoading.value = false
        liveData.value = FetchState.Error(throwable)
    }
    /**
     * Starts true so the indicator shows before the first check finishes.
     */
    private val mutableLoading = MutableLiveData(true)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableMessage = MutableLiveData<Spannable>()
    val message: LiveData<Spannable> = mutableMessage

    fun checkDiscounts() {
        launchCatching {
            item = FetchState.Loading
            mutableLoading.value = true
            mutableMessage.value = SpannableString.valueOf(resources.getString(R.string.plan_cancel_money_loading))
            // Text between [[ and ]] is highlighted and the brackets are removed
            // Edited in place, so the spans set on earlier pairs move with the text.
            val spannable = SpannableStringBuilder(tariffCancelRepository.startProcessMoney())
            // Example: "Pay [[5]] now" gives start 4 and becomes "Pay 5]] now". Then end is 5, the
            // text becomes "Pay 5 now", and the span 4..5 covers "5".
            while (spannable.contains("[[") && spannable.contains("]]")) {
                val start: Int = spannable.indexOf("[[")
                spannable.delete(start, start + "[[".length)
                val end: Int = spannable.indexOf("]]")
                spannable.delete(end, end + "]]".length)
                spannable.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.yellow, null)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            mutableMessage.value = spannable
            mutableLoading.value = false
            item = null
        }
    }

    fun onCancelConfirm() {
        launchCatching {
            item = FetchState.Ready
            mutableLoading.value = true
            tariffCancelRepository.cancelTariff()
            mutableLoading.value = false
            // Idle tells the fragment to close the screen, and loading has already been cleared so
            // the indicator is off by then.
            liveData.value = FetchState.Idle
            item = null
        }
    }
}
