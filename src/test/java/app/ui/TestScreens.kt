/*
 * UI test helpers. TestOwner is a lifecycle owner whose state the test moves by hand.
 * navControllerOf builds a real NavHostController over a graph of view-less screens served by
 * ScreenNavigator, so navigation runs without fragments. TestState and TestViewModel give
 * BaseViewModel a concrete state type and collect its errors into a list.
 */
package app.ui

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import org.robolectric.RuntimeEnvironment
import games.my.cloud.base.BaseViewModel

/** A lifecycle owner that the test moves by hand. */
class TestOwner(state: Lifecycle.State = Lifecycle.State.RESUMED) : LifecycleOwner {
    /**
     * createUnsafe skips LifecycleRegistry's main-thread check, so the state can be moved from any
     * thread. The starting state is set at construction.
     */
    val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = state }
    override fun getLifecycle(): Lifecycle = registry
}

/** Screens with no views: navigating to one only puts it on the back stack. */
@Navigator.Name("screen")
class ScreenNavigator : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)
    /**
     * Returning the destination reports the navigation as done, so it goes on the back stack, and
     * popBackStack returning true lets pops succeed.
     */
    override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
    override fun popBackStack() = true
}

/** A real NavController over screens with the given ids; the first is the start. */
fun navControllerOf(owner: LifecycleOwner, vararg ids: Int): NavHostController {
    val controller = NavHostController(RuntimeEnvironment.getApplication())
    controller.setLifecycleOwner(owner)
    // The controller gets its lifecycle owner and ViewModelStore before any graph is set, the
    // order NavController requires.
    controller.setViewModelStore(ViewModelStore())
    val screens = ScreenNavigator()
    controller.navigatorProvider.addNavigator(screens)
    val graph = NavGraph(controller.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
    graph.id = 1
    ids.forEach { id -> graph.addDestination(screens.createDestination().also { it.id = id }) }
    // ids[0] becomes the start, so at least one id is needed or this indexing throws.
    graph.startDestination = ids[0]
    // Setting the graph navigates to the start destination straight away.
    controller.graph = graph
    return controller
}

class TestState(val name: String) : UiState

class TestViewModel : BaseViewModel<TestState>() {
    val errors = mutableListOf<Throwable>()
    override val errorHandler: (Throwable) -> Unit = { errors += it }
}
