/*
 * Builds a tariff-specific title with the plan name highlighted, plus a matching subtitle, and
 * exposes both as state flows for a Compose screen. Loading starts on construction: loadText reads
 * the current tariff from the user repository and picks the night or comfort string pair.
 * errorHandler turns a throwable into an Error event on liveData, and buyOverlimit posts a
 * Purchase event with a fixed product id.
 */
package games.my.cloud.feature_game_open.bradero

import android.content.res.Resources
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import bradero.BraderoEvent
import colors.AppColors
import user.UserRepository

class BraderoTVViewModel(
    private val userRepository: UserRepository,
    private val resources: Resources
) : BaseViewModel<BraderoEvent>() {

    override val errorHandler: (Throwable) -> Unit = {
        liveData.setValue(BraderoEvent.Error(it))
    }

    /**
     * Holds an empty string until loadText emits, so the first value collectors see is blank.
     */
    private val mutableContent: MutableStateFlow<AnnotatedString> = MutableStateFlow(AnnotatedString(""))
    val content: StateFlow<AnnotatedString> = mutableContent

    private val mutableSubtitle: MutableStateFlow<String> = MutableStateFlow("")
    val subtitle: StateFlow<String> = mutableSubtitle

    init {
        loadText()
    }

    private fun loadText() {
        launchCatching {
            val tariff = userRepository.getCurrentTariffData()

            buildAnnotatedString {
                val string: String
                // Any planId without "night" takes the comfort branch; for example "comfort_month"
                // gets the comfort title and text.
                if (!tariff.planId.contains("night")) {
                    // The subtitle is emitted inside the builder, before the content flow receives
                    // the finished title.
                    mutableSubtitle.emit(resources.getString(R.string.bradero_comfort_text))
                    string = resources.getString(R.string.bradero_comfort_title,
                            tariff.planName)
                } else {
                    mutableSubtitle.emit(resources.getString(R.string.bradero_night_text))
                    string = resources.getString(R.string.bradero_night_title, tariff.planName)
                }
                append(string)
                // Highlight the plan name inside the title
                val firstIndex = string.indexOf(tariff.planName)
                addStyle(SpanStyle(color = AppColors.highlight), firstIndex, firstIndex + tariff.planName.length)
            }.let {
                mutableContent.emit(it)
            }
        }
    }

    fun buyOverlimit() {
        launchCatching {
            liveData.setValue(BraderoEvent.Purchase("games.my.cloud.overlimit"))
        }
    }
}
