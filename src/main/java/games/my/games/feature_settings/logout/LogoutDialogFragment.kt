/*
 * Shows a Compose logout confirmation dialog and reacts to the LogoutEvent values its view model
 * emits. Button presses go to the view model, and bindState turns events into dismissing, error
 * handling or a move to sign-in. The navigation controller must be set before NavigateToAuth
 * arrives.
 */
package games.my.games.feature_settings.logout

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui.ErrorDialogBase
import app.ui.NavigationController
import dialog.ComposeDialogFragment
import li.LogoutEvent
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.TextDialogTitle

class LogoutDialogFragment : ComposeDialogFragment() {

  override val viewModel: LogoutViewModel by viewModels()

  /**
   * This class never assigns it, so whoever shows the dialog must set it first or reading it
   * throws.
   */
  lateinit var navigation: NavigationController

  @Composable
  override fun renderContent() {
    logoutButtons(
      onConfirm = { viewModel.onConfirm() },
      onDecline = { viewModel.liveData.value = LogoutEvent.Dismiss }
    )
  }

  override fun bindState(event: LogoutEvent) {
    when (val screenEvent = event) {
      is LogoutEvent.ShowError -> handleErrors(screenEvent.error, viewModel)
      LogoutEvent.Dismiss -> dismiss()
      LogoutEvent.NavigateToAuth -> {
        // The root's menu swaps Settings for Sign in, as after a sign-in.
        (activity as? ErrorDialogBase)?.checkAuth()
        (activity as? ErrorDialogBase)?.showLoading()
        // The library opens before the auth screen.
        navigation.navigate(R.id.action_global_libraryFragment)
        navigation.navigate(R.id.navGlobalAuthFragment)
      }
    }
  }

  @SuppressLint("ComposableNaming")
  @Composable
  fun logoutButtons(onConfirm: () -> Unit, onDecline: () -> Unit) {
    androidx.compose.foundation.layout.Column {
      TextDialogTitle(text = stringResource(games.my.cloud.R.string.settings_logout_title))
      // The buttons sit at the end, 24dp under the title, with decline before confirm.
      Row(
        modifier = Modifier.align(Alignment.End).padding(top = 24.dp)
      ) {
        PrimaryButton(
          text = stringResource(games.my.cloud.R.string.settings_logout_decline),
          modifier = Modifier.padding(end = 8.dp),
          onClick = onDecline
        )
        PrimaryButton(
          text = stringResource(games.my.cloud.R.string.settings_logout_confirm),
          onClick = onConfirm
        )
      }
    }
  }

}
