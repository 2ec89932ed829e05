/*
 * View model for the success screen, which posts any error as Outcome.Error.
 */
package games.my.cloud.feature_feedback.success

import games.my.cloud.base.BaseViewModel
import app.feedback.injection.Outcome

class SuccessViewModel : BaseViewModel<Outcome>() {

    override val errorHandler: (Throwable) -> Unit = {
        liveData.postValue(Outcome.Error(it))
    }
}
