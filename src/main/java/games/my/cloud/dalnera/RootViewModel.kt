package games.my.cloud.dalnera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import games.my.cloud.base.ErrorGlobalTypes
import stats.StatRepo

class RootViewModel(val statRepository: StatRepo) : ViewModel() {

    var gameId: Int = 0
    var pendingAction: (() -> Unit)? = null

    /**
     * Starts as null, meaning no error; the root activity posts to it.
     */
    val mutableError = MutableLiveData<ErrorGlobalTypes?>(null)
    val error: LiveData<ErrorGlobalTypes?> = mutableError

}
