/*
 * Builds the dialog's view by letting the base class inflate the binding, then puts a formatted
 * title with one colored phrase into the subtitle and sets click listeners on two buttons. View
 * model state arrives through bindState, where an OpenEvent's error goes to handleErrors along
 * with the view model. The game name comes from the fragment arguments and is read once, on first
 * use.
 */
package games.my.cloud.feature_game_open.only_mail

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.databinding.FragmentOnlyMailBinding
import app.listeners.NavigationClickListener
import app.listeners.ViewClickDispatcher
import composeui.CommonEvent
import app.cylero.CyleRoDialogBase
import app.ui.NavigationController

class CyleRoFragment : CyleRoDialogBase<FragmentOnlyMailBinding, CommonEvent>() {

    lateinit var navigator: NavigationController

    companion object {

        const val DEFAULT_INT = 0
    }

    /**
     * The view model is created lazily by viewModels() and is scoped to this fragment.
     */
    override val viewModel: CyleRoViewModel by viewModels()

    /**
     * requireArguments throws if no arguments were set, and a missing key yields an empty string.
     */
    private val gameNameLazy: String by lazy {
        requireArguments().getString("gameName", "")
    }

    /**
     * Gives the base class the generated inflate function it uses to create the binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnlyMailBinding
        get() = FragmentOnlyMailBinding::inflate

    override fun bindState(state: CommonEvent) {
        // The when is used as a statement, so any other CommonEvent type is ignored.
        when(state){
            is CommonEvent.OpenEvent -> handleErrors(state.error, viewModel)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding below is read with !!, so it must be non-null once this call returns.
        val result = super.onCreateView(inflater, container, savedInstanceState)

        // The game name fills the format argument of the title string resource.
        val text = getString(R.string.only_mail_title,gameNameLazy)
        val spannable: Spannable = SpannableString.valueOf(text)
        // Highlights the plan name inside the formatted title
        val indexOf = spannable.indexOf("Месяц ACMEPLAY")
        // The phrase is highlighted only when the title contains it; otherwise indexOf returns
        // -1 and no span is set. The length 14 is the phrase's length: 5 letters, a space, then 8
        // letters.
        if (indexOf >= 0) spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.yellow,null)),
            indexOf,
            indexOf + 14,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding!!.subtitle.setText(spannable)
        binding!!.actionGames.setOnClickListener (ViewClickDispatcher(this,3))
        binding!!.actionPlans.setOnClickListener (NavigationClickListener(this,4))
        return result
    }
}
