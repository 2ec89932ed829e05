/*
 * Wraps each Throwable given to errorHandler in CommonEvent.OpenEvent and sets it as liveData's
 * value.
 */
package games.my.cloud.feature_game_open.only_mail

import composeui.CommonEvent
import games.my.cloud.base.BaseViewModel
import kotlin.Unit

class CyleRoViewModel : BaseViewModel<CommonEvent>() {

    override val errorHandler: (Throwable) -> Unit = {
        liveData.setValue(CommonEvent.OpenEvent(it))
    }

}
