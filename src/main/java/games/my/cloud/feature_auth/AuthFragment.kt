/*
 * Runs the sign-in flow for the auth screen. When the view is created it starts a login through
 * MRGSMyGames. On success it passes the user id to several services and asks the view model to
 * load the user. The view model then answers with screen events: Done opens the library, and so
 * does a NoRegException error. On login failure the intent repository is cleared and the screen is
 * dismissed.
 */
package games.my.cloud.feature_auth

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.tracker.CustomEvent
import app.ui.ErrorDialogBase
import app.ui.NavigationController
import app.ui.UiState
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.IronSource
import databinding.FragmentAuthBinding
import games.my.cloud.R
import games.my.cloud.base.exception.NoRegException
import games.my.cloud.base.extentions.handleErrors
import ru.pelraro.mrgservice.MRGSError
import ru.pelraro.mrgservice.MRGSMyComSupport
import ru.pelraro.mrgservice.MRGSUsers
import ru.pelraro.mrgservice.authentication.MRGSCredentials
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback
import ru.pelraro.mrgservice.mygames.MRGSMyGames
import ru.pelraro.mrgservice.tracker.MRGSTracker
import screen.AuthScreenEvent
import authscreen.BaseFragment

class AuthFragment : BaseFragment<FragmentAuthBinding>() {

    /**
     * This is lateinit, so it must be assigned before login callbacks or events arrive, or any
     * access throws.
     */
    lateinit var navigation: NavigationController

    override val viewModel by viewModels<AuthViewModel>()
    override val bindingInflater = FragmentAuthBinding::inflate

    /**
     * The cast throws ClassCastException for any UiState that is not an AuthScreenEvent. Errors
     * other than NoRegException go to handleErrors with the view model.
     */
    override fun handleScreenEvent(event: UiState) = when (event as AuthScreenEvent) {
        is AuthScreenEvent.Done -> navigateToLibrary()
        is AuthScreenEvent.Error -> when (val error = (event as AuthScreenEvent.Error).error) {
            is NoRegException -> navigateToLibrary()
            else -> handleErrors(error, viewModel)
        }
    }

    /**
     * checkAuth and showLoading run only when the host activity is an ErrorDialogBase, but the
     * navigation call runs either way.
     */
    private fun navigateToLibrary() {
        (activity as? ErrorDialogBase)?.checkAuth()
        (activity as? ErrorDialogBase)?.showLoading()
        navigation.navigate(R.id.action_global_libraryFragment)
    }

    companion object {
        const val initialCode = 0
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MRGSMyGames.getInstance()!!.login(object : MRGSLoginCallback {
            override fun onSuccess(credentials: MRGSCredentials) {
                // The same credentials.userId goes to support, users and IronSource before the
                // user is loaded.
                MRGSMyComSupport.getMyComSupport()?.customUserId = credentials.userId
                MRGSUsers.instance().userId = credentials.userId
                IronSource.setUserId(credentials.userId)

                // The tracker and Firebase events fire only when credentials carry a user object,
                // and both Firebase calls use user.userId().
                credentials.user?.let { user ->
                    MRGSTracker.trackEvent(CustomEvent("cloud_authorization"))
                    FirebaseAnalytics.getInstance(requireContext()).logEvent("authorization", Bundle().also {
                        it.putString(FirebaseAnalytics.Param.ITEM_ID, user.userId())
                    })
                    FirebaseAnalytics.getInstance(requireContext()).setUserProperty(
                        "my_games_id",
                        user.userId()
                    )
                }
                // The Done or Error event that results from this call decides the navigation in
                // handleScreenEvent.
                viewModel.loadUser()
            }

            override fun onError(error: MRGSError) {
                // The intents are cleared before the screen is dismissed.
                viewModel.clearIntentRepository()
                navigation.dismiss()
            }
        })
    }
}
