/*
 * Shows the no-access screen that RewardLoadFragment opens on the Available state. It reacts only
 * to Error states and offers a single button that goes to the library.
 */
package games.my.cloud.feature_game_open.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import games.my.cloud.R
import talsaria.RewardNoAccessFragmentBase
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.databinding.FragmentRewardNoAccessBinding
import javax.inject.Inject
import talsaria.RewardState

@AndroidEntryPoint
class RewardNoAccessFragment: RewardNoAccessFragmentBase<FragmentRewardNoAccessBinding, RewardState>() {

    /**
     * Activity-scoped, so errors raised anywhere in the shared reward flow reach this render.
     */
    private val sharedViewModel: RewardSharedViewModel by activityViewModels()
    override fun getViewModel() = sharedViewModel

    @Inject
    lateinit var navigation: NavigationController

    override fun inflateBinding(): (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentRewardNoAccessBinding = FragmentRewardNoAccessBinding::inflate

    /**
     * Every state other than Error is ignored.
     */
    override fun render(screenEvent: RewardState) = when (screenEvent) {
        is RewardState.Error -> handleErrors(null, sharedViewModel)
        else -> Unit
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding!! access below assumes the base call has created the binding.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding!!.actionLibrary.setOnClickListener {
            // Uses the global library action, so it does not depend on the current back stack.
            navigation.navigate(R.id.action_global_libraryFragment)
        }
        return view
    }

    companion object{
        const val DEFAULT_CODE = 0
    }
}
