/*
 * Waits one second, then emits Empty, which the fragment treats as dismiss.
 */
package games.my.cloud.feature_feedback.success

import kotlinx.coroutines.delay
import app.feedback.injection.Outcome

internal suspend fun SuccessViewModel.loadScreen() {
    delay(1000)
    liveData.value = Outcome.Empty
}
