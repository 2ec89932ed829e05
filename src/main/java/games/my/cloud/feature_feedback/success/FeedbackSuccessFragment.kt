/*
 * Shows the thank-you screen and then closes itself. Once the view exists, it starts the view
 * model's delayed load inside launchCatching. render dismisses through navigation when Empty
 * arrives and hands an Error to handleErrors.
 */
package games.my.cloud.feature_feedback.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import databinding.FragmentFeedbackSuccessBinding
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.handleErrors
import javax.inject.Inject
import app.ui.NavigationController
import app.feedback.injection.FeedbackSuccessFragmentBase
import app.feedback.injection.Outcome

class FeedbackSuccessFragment : FeedbackSuccessFragmentBase<FragmentFeedbackSuccessBinding, Outcome>() {

    @Inject
    lateinit var navigation: NavigationController

    /**
     * Scoped to this fragment, so it lives as long as the fragment does.
     */
    private val viewModel: SuccessViewModel by viewModels()

    override fun getViewModel(): BaseViewModel<Outcome> = viewModel

    override fun inflateBinding(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentFeedbackSuccessBinding = FeedbackSuccessFragmentBindingInflater

    override fun render(screenEvent: Outcome) {
        when (screenEvent) {
            is Outcome.Error -> handleErrors(screenEvent.throwable, viewModel)
            // Empty is the close signal that loadScreen emits after its wait.
            Outcome.Empty -> navigation.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started on each view creation, so a recreated view starts a fresh one-second wait.
        viewModel.launchCatching {
            viewModel.loadScreen()
        }
    }
}
