package common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.ui.NavigationController
import dalnera.BackStackEntryObserverRemover
import dalnera.SavedResultObserver

/**
 * The activity-retained NavigationController: it drives the NavController that the root activity
 * binds, and passes results between destinations through their back-stack entries.
 */
class NavigationStateHolder : NavigationController {
    private var navController: NavController? = null

    override fun navigate(destId: Int, args: Bundle?, extras: NavOptions?, navigatorExtras: Navigator.Extras?) {
        navController?.navigate(destId, args, extras, navigatorExtras)
    }

    override fun navigateTo(destId: Int, args: Bundle?) {
        navController?.navigate(destId, args)
    }

    override fun dismiss() {
        navController?.popBackStack()
    }

    override fun isNavigating(): Boolean = navController != null

    override fun bindController(controller: NavController?) {
        navController = controller
    }

    /** Hands the value that a later screen sets under key to observer each time entry requestId resumes. */
    override fun <T> observeResult(key: String, requestId: Int, owner: LifecycleOwner, observer: (T) -> Unit) {
        val entry = requireController().getBackStackEntry(requestId)
        @Suppress("UNCHECKED_CAST")
        val resultObserver = SavedResultObserver(entry, key, observer as (Any?) -> Unit)
        entry.lifecycle.addObserver(resultObserver)
        owner.lifecycle.addObserver(BackStackEntryObserverRemover(entry, resultObserver))
    }

    override fun <T> getResultLiveData(key: String): LiveData<T> =
        requireController().currentBackStackEntry!!.savedStateHandle.getLiveData(key)

    /** Takes the result stored under key off entry requestId, so that it is handled once. */
    override fun <T> setResult(requestId: Int, key: String) {
        requireController().getBackStackEntry(requestId).savedStateHandle.remove<T>(key)
    }

    /** Stores value under key for the screen below the current one. */
    override fun <T> setResultValue(key: String, value: T) {
        requireController().previousBackStackEntry?.savedStateHandle?.set(key, value)
    }

    override fun clearResults() {
        val handle = requireController().currentBackStackEntry?.savedStateHandle ?: return
        handle.keys().forEach { handle.remove<Any>(it) }
    }

    private fun requireController(): NavController =
        checkNotNull(navController) { "No NavController is bound" }
}
