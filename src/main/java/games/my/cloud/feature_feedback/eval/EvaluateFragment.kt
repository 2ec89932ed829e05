/*
 * Rating screen shown after a game session. The five buttons send ratings 1 to 5 to
 * EvaluateViewModel, skip calls onMissClicked, and the view model's loading LiveData shows or
 * hides the loading cover. render handles each state the view model emits: it navigates onward,
 * sends a rating again, or passes an error to handleErrors. The session's stop info comes from the
 * fragment arguments and is read lazily on first use.
 */
package games.my.cloud.feature_feedback.eval

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.feedback.hilt.EvaluateFragmentBase
import app.ui.NavigationController
import feedbackbinding.EvaluateBinding
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.repositories.feedback.RepoGameStopInfo
import javax.inject.Inject
import views.setVisible

/**
 * The rating asked for after a session, opened from the library with the session's "stopInfo".
 * A low rating goes on to the reasons screen with "stopInfo" and "rating".
 */
class EvaluateFragment : EvaluateFragmentBase<EvaluateBinding, EvaluateState>() {

    @Inject
    lateinit var navigation: NavigationController

    private val viewModel: EvaluateViewModel by viewModels()

    override fun getViewModel(): BaseViewModel<EvaluateState> = viewModel

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> EvaluateBinding = EvaluateBinding::inflate

    /**
     * Read on first use, not at creation. requireArguments and the !! throw if the fragment has no
     * arguments or no "stopInfo" parcelable.
     */
    private val stopInfo by lazy {
        requireArguments().getParcelable<RepoGameStopInfo>("stopInfo")!!
    }

    override fun render(state: EvaluateState) {
        // Example: tapping rating 3 gives AskReason(3), since 3 is below GOOD_RATING (4), and the
        // reasons screen opens with stopInfo and rating 3. Rating 5 is sent at once and ends in
        // Sent.
        when (state) {
            is EvaluateState.AskReason -> navigation.navigate(
                R.id.action_evaluateFragment_to_reasonFragment,
                bundleOf("stopInfo" to stopInfo, "rating" to state.rating)
            )
            // Sending is the retried step: the same rating is sent again.
            is EvaluateState.Sending -> viewModel.onRatingClicked(stopInfo.sessionId, state.rating)
            EvaluateState.Sent -> navigation.navigate(R.id.action_evaluateFragment_to_feedbackSuccessFragment)
            EvaluateState.Skipped -> navigation.navigate(R.id.action_global_libraryFragment)
            is EvaluateState.Failure -> handleErrors(state.error, viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        listOf(binding.rating1, binding.rating2, binding.rating3, binding.rating4, binding.rating5)
            .forEachIndexed { index, button ->
                button.setOnClickListener { viewModel.onRatingClicked(stopInfo.sessionId, index + 1) }
            }
        binding.actionMiss.setOnClickListener { onMissClick(this, it) }
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingBg.setVisible(isLoading)
            binding.loading.setVisible(isLoading)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun onMissClick(fragment: EvaluateFragment, view: View) = fragment.viewModel.onMissClicked()
    }
}
