/*
 * Shows the splash screen, starts its view model's start-up checks and turns each emitted
 * SplashState into navigation to the library, onboarding or discount screen. The view model's
 * loading flag is true only after a failed geo check, and it drives the visibility of the geo
 * error view. Checks start on view creation only while that flag is false, so a recreated view
 * after a geo block does not restart them, while a MakeChecks state restarts them. On view
 * teardown the video view's player is released and the player field is cleared before the base
 * class runs its own teardown.
 */
package games.my.cloud.feature_splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import databinding.FragmentSplashBinding
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import javax.inject.Inject
import com.google.android.exoplayer2.SimpleExoPlayer
import splash.BaseFragment
import splash.SplashState
import app.ui.NavigationController

class SplashFragment : BaseFragment<FragmentSplashBinding, SplashState, SplashViewModel>() {

    /**
     * viewModels() scopes the view model to this fragment, so it and its loading flag survive view
     * recreation.
     */
    private val viewModelLazy: SplashViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSplashBinding =
        FragmentSplashBinding::inflate
    override val viewModel: SplashViewModel
        get() = viewModelLazy

    @Inject
    lateinit var navigation: NavigationController
    @JvmField var stateHolder: SimpleExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Lift the logo by half the status bar height
        val paramsFrame = binding.splashLogo.layoutParams as ViewGroup.MarginLayoutParams
        // getIdentifier returns 0 when the platform has no such dimension, and the margin then
        // falls back to 0.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        val margin = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
        // For example, a 63 px status bar gives 31 px, because integer division drops the
        // remainder.
        paramsFrame.bottomMargin = margin / 2
        // Assigning the params back makes the logo view lay out again with the new margin.
        binding.splashLogo.layoutParams = paramsFrame
        return view
    }

    override fun onDestroyView() {
        binding.video.player?.release()
        stateHolder = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A true value means an earlier geo check failed, so the checks are not started again
        // here.
        if (viewModel.loading.value == false) {
            viewModel.makeChecks()
        }
        viewModel.loading.observe(viewLifecycleOwner) { geoBlocked ->
            binding.geoError.visibility = if (geoBlocked) View.VISIBLE else View.GONE
        }
    }

    /**
     * Errors go to the shared handleErrors helper together with the view model.
     */
    override fun handleScreenEvent(state: SplashState) {
        when(state) {
            is SplashState.Error -> handleErrors(state.error, viewModel)
            SplashState.Library -> navigation.navigate(R.id.action_splashFragment_to_libraryFragment)
            SplashState.MakeChecks -> viewModel.makeChecks()
            SplashState.Onboarding -> navigation.navigate(R.id.action_splashFragment_to_onboardingFragment)
            SplashState.Discount -> navigation.navigate(R.id.action_splashFragment_to_discountFragment)
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
