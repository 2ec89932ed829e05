/*
 * Shows a bottom-anchored warning dialog with a title, a notice, a link, two device icons, a "hide
 * forever" checkbox and a confirm button. The UI is drawn by composeContent, which reads the
 * checkbox flag from DeviceWarningViewModel and sends every click back to it. The view model
 * answers with ScreenEvent values that the base dialog hands to bindState. bindState then logs the
 * error, opens the link in the browser, or dismisses the dialog through the injected
 * NavigationController.
 */
package games.my.cloud.feature_tariff.device_warning

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import colors.AppColors
import dagger.hilt.android.AndroidEntryPoint
import devicewarning.HiltDeviceWarningDialog
import devicewarning.ScreenEvent
import utils.openUrl
import games.my.cloud.R
import games.my.cloud.base.BaseComposeModalDialog.DialogType
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.ui.theme.CheckBoxCloud
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.TextBody1
import games.my.cloud.base.ui.theme.TextBody2
import games.my.cloud.base.ui.theme.TextH6
import games.my.cloud.base.ui.theme.TextLink
import javax.inject.Inject
import logging.Logger2
import app.ui.NavigationController

/**
 * Hilt has to inject this fragment, because navigation is only filled in by field injection.
 */
@AndroidEntryPoint
class DeviceWarningFragment : HiltDeviceWarningDialog<ScreenEvent>() {

    /**
     * Used only when a Close event arrives. As a lateinit field, reading it before injection
     * throws instead of returning null.
     */
    @Inject
    lateinit var navigation: NavigationController

    override val dialogType: DialogType
        get() = DialogType.BOTTOM

    /**
     * viewModels() scopes the view model to this fragment, so the checkbox flag is kept across
     * configuration changes and is not reset on recreation.
     */
    private val viewModelDelegate by viewModels<DeviceWarningViewModel>()

    /**
     * Exposed as the base event type so the base dialog can deliver events to bindState.
     * composeContent takes the concrete type because it needs the checkbox state and click
     * handlers.
     */
    override val viewModel: BaseViewModel<ScreenEvent>
        get() = viewModelDelegate

    @Composable
    override fun renderContent() {
        composeContent(viewModelDelegate)
    }

    /**
     * Each event comes from the view model. Error comes from its errorHandler, OpenLink from a
     * link tap, and Close from the confirm button.
     */
    override fun bindState(screenEvent: ScreenEvent) {
        when (screenEvent) {
            is ScreenEvent.Error -> Logger2.error(screenEvent.error)
            is ScreenEvent.OpenLink -> requireContext().openUrl(screenEvent.url)
            ScreenEvent.Close -> navigation.dismiss()
        }
    }

    @Composable
    fun composeContent(viewModel: DeviceWarningViewModel) {
        // collectAsState makes the column recompose whenever the checkbox flag changes. It starts
        // from the flow's current value, which is false for a new view model.
        val warningState = viewModel.checked.collectAsState()

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextH6(
                text = stringResource(id = R.string.device_warning_title)
            )
            TextBody2(
                text = stringResource(id = R.string.device_warning_notice),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
            )
            // A tap makes the view model emit OpenLink, so the URL is opened by bindState and not
            // here.
            TextLink(
                text = stringResource(id = R.string.device_warning_notice_link),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable(onClick = viewModel::onMainLinkClicked)
            )
            Row(
                Modifier
                    .padding(top = 20.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_gamepad_48),
                    contentDescription = null,
                    tint = AppColors.icon
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_keyboard_48),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 20.dp),
                    tint = AppColors.icon
                )
            }
            Row(
                Modifier
                    .padding(top = 24.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The checkbox is controlled. It shows the flow value and only changes after
                // onCheckboxClicked updates the flow and triggers recomposition.
                CheckBoxCloud(checked = warningState.value, onCheckedChange = viewModel::onCheckboxClicked)
                TextBody1(
                    text = stringResource(id = R.string.device_warning_hide_forever),
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .align(Alignment.CenterVertically)
                )
            }

            // The view model saves the hide choice if the box is ticked and then emits Close,
            // which dismisses the dialog.
            PrimaryButton(
                text = stringResource(id = R.string.action_got_it),
                onClick = viewModel::onActionButtonClicked,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
            )
        }
    }
}
