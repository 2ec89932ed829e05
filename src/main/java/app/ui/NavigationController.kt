/*
 * Declares a navigation contract: moving to destinations by id with optional arguments, options
 * and navigator extras, attaching a NavController, and exchanging results by string key through
 * LiveData.
 */
package app.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

interface NavigationController {
    fun navigate(
        destId: Int,
        args: Bundle? = null,
        extras: NavOptions? = null,
        navigatorExtras: Navigator.Extras? = null
    )

    fun navigateTo(destId: Int, args: Bundle? = null)

    fun dismiss()

    fun isNavigating(): Boolean

    fun bindController(controller: NavController?)

    fun <T> observeResult(
        key: String,
        requestId: Int,
        owner: LifecycleOwner,
        observer: (T) -> Unit,
    )

    fun <T> getResultLiveData(key: String): LiveData<T>

    /**
     * Takes a request id and key but no value; setResultValue is the member that carries a value.
     */
    fun <T> setResult(requestId: Int, key: String)

    fun <T> setResultValue(key: String, value: T)

    fun clearResults()
}
