/*
 * Builds the same tariff-based title and subtitle as a BraderoContent with a Spannable title, for
 * a screen that calls loadText itself. Results go through a SharedFlow that replays one value, so
 * a collector that starts late still receives the latest content. buyOverlimit reads the tariff
 * again and chooses between a summer and a default overlimit product id. Errors become Error
 * events on liveData through errorHandler.
 */
package games.my.cloud.feature_game_open.bradero

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import bradero.BraderoContent
import bradero.BraderoEvent
import user.UserRepository

class BraderoViewModel(
    private val userRepository: UserRepository,
    private val resources: Resources
) : BaseViewModel<BraderoEvent>() {

    /**
     * The latest value is replayed: the screen calls loadText in onCreateView and collects only
     * once started.
     */
    private val mutableContent: MutableSharedFlow<BraderoContent> = MutableSharedFlow(replay = 1)
    val content: SharedFlow<BraderoContent> = mutableContent

    /**
     * Nothing runs this at construction; each call reads the tariff again and its emit replaces
     * the single replayed value.
     */
    fun loadText() {
        launchCatching {
            val tariff = userRepository.getCurrentTariffData()

            when {
                // Only the "night" check is made; every other planId falls through to the comfort
                // strings.
                tariff.planId.contains("night") -> {
                    BraderoContent(
                            SpannableString.valueOf(
                                    resources.getString(R.string.bradero_night_title,
                                            tariff.planName)),
                            resources.getString(R.string.bradero_night_text))
                }

                else -> {
                    BraderoContent(
                            SpannableString.valueOf(
                                    resources.getString(R.string.bradero_comfort_title,
                                            tariff.planName)),
                            resources.getString(R.string.bradero_comfort_text))
                }
            }.apply {
                // Highlight the plan name inside the title
                val firstIndex = title.indexOf(tariff.planName)

                // setSpan changes the SpannableString inside the content object, so the emitted
                // value already carries the yellow span; getColor is given no theme.
                title.setSpan(ForegroundColorSpan(resources.getColor(R.color.yellow, null)),
                        firstIndex, firstIndex + tariff.planName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.let {
                mutableContent.emit(it)
            }
        }
    }

    override val errorHandler: (Throwable) -> Unit = {
        liveData.setValue(BraderoEvent.Error(it))
    }

    fun buyOverlimit() {
        launchCatching {
            // The tariff is fetched again here rather than taken from loadText, so a purchase does
            // not depend on content having been loaded.
            val tariff = userRepository.getCurrentTariffData()

            when {
                // A planId such as "summer_plan" selects the summer product id; any other planId
                // gets the default overlimit id.
                tariff.planId.contains("summer") -> {
                    liveData.setValue(BraderoEvent.Purchase("games.my.cloud.overlimit_summer2022"))
                }
                else -> {
                    liveData.setValue(BraderoEvent.Purchase("games.my.cloud.overlimit"))
                }
            }
        }
    }
}
