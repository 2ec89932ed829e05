/*
 * Turns each throwable given to errorHandler into a BackScreenEvent.Error posted to liveData.
 */
package games.my.cloud.feature_tariff.back_to_hour

import app.hilt.dialog.BackScreenEvent
import games.my.cloud.base.BaseViewModel

internal class BackViewModel : BaseViewModel<BackScreenEvent>() {

    override val errorHandler: (Throwable) -> Unit = {
        liveData.postValue(BackScreenEvent.Error(it))
    }

}
