package games.my.cloud.dalnera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import games.my.cloud.base.ErrorGlobalTypes
import stats.StatRepository

class RootViewModel(private val statRepository: StatRepository) : ViewModel() {

    var gameId: Int = 0
    var pendingAction: (() -> Unit)? = null

    /**
     * Starts as null, meaning no error; only this class can post to it.
     */
    private val mutableError = MutableLiveData<ErrorGlobalTypes?>(null)
    val error: LiveData<ErrorGlobalTypes?> = mutableError

}
