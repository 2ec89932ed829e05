/*
 * Shows the failure screen of the reward flow and adapts its texts and buttons to the "error"
 * string argument. It shares the activity-scoped RewardSharedViewModel with the other reward
 * fragments, and render reacts only to Error and EmailIntent states. Tapping the subtitle asks the
 * view model for an email intent. The intent returns through render as an EmailIntent and is
 * opened in a chooser.
 */
package games.my.cloud.feature_game_open.reward

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.ui.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import games.my.cloud.R
import talsaria.RewardFailFragmentBase
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.databinding.FragmentRewardFailBinding
import javax.inject.Inject
import talsaria.RewardState

@AndroidEntryPoint
class RewardFailFragment: RewardFailFragmentBase<FragmentRewardFailBinding, RewardState>() {

    /**
     * activityViewModels scopes the view model to the host activity, so this screen sees the same
     * instance and state that RewardLoadFragment drives.
     */
    private val sharedViewModel: RewardSharedViewModel by activityViewModels()
    override fun getViewModel() = sharedViewModel

    @Inject
    lateinit var navigation: NavigationController

    override fun inflateBinding(): (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentRewardFailBinding = FragmentRewardFailBinding::inflate

    /**
     * Error goes to the shared handleErrors, EmailIntent launches the mail chooser, and every
     * other state is ignored on this screen.
     */
    override fun render(screenEvent: RewardState) {
        when (screenEvent) {
            is RewardState.Error -> handleErrors(null, sharedViewModel)
            is RewardState.EmailIntent -> {
                // When the fragment is detached, context is null and no activity is started.
                context?.startActivity(
                    Intent.createChooser(
                        screenEvent.intent, "Отправить письмо..."
                    )
                )
            }
            else -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding!! reads below assume the base call has created the binding; a null binding
        // would throw here.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Retry only dismisses through the navigation controller. In the noReward case the same
        // button is relabelled OK.
        binding!!.actionRetry.setOnClickListener { navigation.dismiss() }
        binding!!.actionLibrary.setOnClickListener {
            navigation.navigate(R.id.action_global_libraryFragment)
        }

        // With no argument or any other value, the layout's default texts and both buttons stay.
        // RewardLoadFragment reaches this screen with no bundle on NotGranted and with "noAds" on
        // Unavailable.
        arguments?.getString("error")?.apply {
            if (this == "noAds") {
                binding!!.titleTV.text = getString(R.string.error_ad_no_ads)
            } else if (this == "noReward") {
                val email = getString(R.string.error_ad_no_reward_email)
                // The email is appended after a newline, so it forms the last line of the
                // subtitle.
                val subtitleText = getString(R.string.error_ad_no_reward_subtitle) +
                        "\n" +
                        email

                // Highlight the support e-mail inside the subtitle
                binding!!.subtitleTV.text = SpannableString.valueOf(subtitleText).apply {
                    // The colored range runs from indexOf(email) to indexOf(email) plus its
                    // length. For a 30-character subtitle, the email starts at 31. If the subtitle
                    // text already contains the email, indexOf marks that first occurrence
                    // instead.
                    setSpan(
                        ForegroundColorSpan(
                            resources.getColor(
                                R.color.indigo_text,
                                null
                            )
                        ),
                        subtitleText.indexOf(email),
                        subtitleText.indexOf(email) + email.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // The whole subtitle is clickable, not only the highlighted email.
                binding!!.subtitleTV.setOnClickListener {
                    onEmailClick()
                }


                binding!!.titleTV.text = getString(R.string.error_ad_no_reward)
                // With the library button hidden, the only remaining action dismisses the screen.
                binding!!.actionLibrary.isVisible = false
                binding!!.actionRetry.text = getString(R.string.error_ad_action_ok)
            }
        }

        return view
    }

    /**
     * Nothing opens directly here; the chooser appears only when render later receives an
     * EmailIntent state.
     */
    fun onEmailClick() = sharedViewModel.showEmailIntent()

    companion object{
        const val DEFAULT_CODE = 0
    }

}
