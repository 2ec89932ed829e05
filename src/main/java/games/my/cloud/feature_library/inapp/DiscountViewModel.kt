/*
 * Posts each error given to errorHandler as ScreenState.Error, which DiscountFragment.bindState
 * forwards to handleErrors.
 */
package games.my.cloud.feature_library.inapp

import games.my.cloud.base.BaseViewModel
import app.screenstate.ScreenState

class DiscountViewModel : BaseViewModel<ScreenState>() {

	override val errorHandler: ((Throwable) -> Unit) = { error ->
		liveData.setValue(ScreenState.Error(error))
	}
}
