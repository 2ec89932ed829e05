/*
 * Shows feedback reason tags after a game stop and reacts to each ReasonState from its view model
 * by navigating, sending, loading or showing errors. Tag clicks, send and skip go to the view
 * model, and its LiveData drives the tag list, the send button and the loading view. Comment text
 * written by the other-reason screen comes back through this destination's back stack entry and
 * reaches the view model on resume. Sending needs a "stopInfo" parcelable and a "rating" int in
 * the fragment arguments.
 */
package games.my.cloud.feature_feedback.reason

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_feedback.adapters.FeedbackTagAdapter
import games.my.cloud.feature_feedback.databinding.FragmentFeedbackReasonBinding
import games.my.cloud.repositories.feedback.RepoGameStopInfo
import app.feedback.hilt.FragmentClickListener
import app.feedback.hilt.ReasonFragmentBase
import app.ui.NavigationController
import games.my.cloud.base.BaseViewModel
import reasonscreen.ReasonState
import views.setVisible
import javax.inject.Inject

class ReasonFragment : ReasonFragmentBase<FragmentFeedbackReasonBinding, ReasonState>() {

    @Inject
    lateinit var navigation: NavigationController

    private val viewModel: ReasonViewModel by viewModels()

    override fun getViewModel(): BaseViewModel<ReasonState> = viewModel

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) ->
    FragmentFeedbackReasonBinding =
        FragmentFeedbackReasonBinding::inflate

    /**
     * Sending starts the send call, and Loading fetches the screen data again.
     */
    override fun render(screenEvent: ReasonState) {
        when (val event = screenEvent) {
            is ReasonState.Failure -> handleErrors(event.error, viewModel)
            ReasonState.OtherReason -> {
                // Clears any earlier comment before the other-reason screen opens, so the only
                // comment left is the text that screen hands back under KEY_TEXT.
                viewModel.onCommentChanged("")
                navigation.navigate(
                    R.id.action_reasonFragment_to_feedbackOtherFragment
                )
            }
            ReasonState.Sent -> {
                navigation.navigate(R.id.action_reasonFragment_to_feedbackSuccessFragment)
            }
            ReasonState.Sending -> viewModel.onSendClicked(
                stopInfo.sessionId, requireArguments().getInt("rating")
            )
            ReasonState.Loading -> viewModel.loadScreenData()
            ReasonState.Skipped -> {
                navigation.navigate(R.id.action_global_libraryFragment)
            }
        }
    }

    private val stopInfo by lazy {
        // Lazy, so the arguments are read only when a send first needs the session id. The
        // non-null assertion throws if the arguments lack "stopInfo".
        requireArguments().getParcelable<RepoGameStopInfo>("stopInfo")!!
    }

    private val adapter by lazy {
        FeedbackTagAdapter(viewModel::onFeedbackTagClicked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            tagList.adapter = adapter
            // A wrapping, centred row layout makes the tags flow across as many lines as they
            // need.
            tagList.layoutManager = FlexboxLayoutManager(requireContext()).apply {
                this.flexDirection = FlexDirection.ROW
                this.justifyContent = JustifyContent.CENTER
                this.flexWrap = FlexWrap.WRAP
            }
            actionMiss.setOnClickListener { v -> onMissClicked(v) }
            actionSend.setOnClickListener { v -> onSendClicked(v) }
            header.setOnClickListener(FragmentClickListener.reasonClickListener)
        }

        viewModel.reasonItems.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        viewModel.submitEnabled.observe(viewLifecycleOwner, Observer {
            binding!!.actionSend.isEnabled = it
        })

        viewModel.loading.observe(viewLifecycleOwner, Observer { isLoading ->
            binding!!.loading.setVisible(isLoading)
        })

        // Picks up the comment text handed back to this destination by the other-reason screen
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.reasonFragment)

        // Acts only on ON_RESUME and only when KEY_TEXT is present. It removes the key after
        // handing the text over, so a later resume does not apply the same comment twice. A stored
        // null leaves the key in place.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                navBackStackEntry.savedStateHandle.contains("KEY_TEXT")
            ) {
                val reason = navBackStackEntry.savedStateHandle.get<String>("KEY_TEXT")
                if (reason != null) {
                    viewModel.onCommentChanged(reason)
                    navBackStackEntry.savedStateHandle.remove<String>("KEY_TEXT")
                }
            }
        }

        // Observes the back stack entry, not the view, because this entry resumes when the user
        // comes back from the other-reason screen.
        navBackStackEntry.lifecycle.addObserver(observer)

        // As addObserver() does not automatically remove the observer, we
        // call removeObserver() manually when the view lifecycle is destroyed
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.lifecycle.removeObserver(observer)
            }
        })

        // Loads only when the view model has no items yet, so a recreated view reuses the list the
        // view model already holds.
        if (viewModel.reasonItems.value == null) {
            viewModel.loadScreenData()
        }
    }

    fun onMissClicked(view: View) = viewModel.onMissClicked()

    /**
     * When "rating" is absent, Bundle.getInt returns 0, the same value as UNSET_VALUE.
     */
    fun onSendClicked(view: View) {
        viewModel.onSendClicked(stopInfo.sessionId, requireArguments().getInt("rating"))
    }

    companion object {
        const val UNSET_VALUE = 0
    }
}
