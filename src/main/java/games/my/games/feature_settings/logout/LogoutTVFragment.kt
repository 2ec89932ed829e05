/*
 * Shows a TV confirmation screen for logging out, with an image and title above a decline button
 * and a confirm button. Confirm asks the view model to run the logout. Decline writes a Dismiss
 * event straight into the view model's liveData, so it skips any repository work. bindState
 * handles each LogoutEvent: errors go to handleErrors, Dismiss closes the screen through the
 * injected NavigationController, and NavigateToAuth leads to the auth destination.
 */
package games.my.games.feature_settings.logout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.SecondaryButton
import games.my.cloud.base.ui.theme.TextFragmentTVTitle

import javax.inject.Inject

import li.BaseFragment
import li.LogoutEvent

import app.ui.ErrorDialogBase
import app.ui.NavigationController

@AndroidEntryPoint
class LogoutTVFragment : BaseFragment<LogoutEvent>() {

    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * while the fragment stays alive.
     */
    override val viewModel: LogoutViewModel by viewModels()

    @Inject
    lateinit var navigation: NavigationController

    @Composable
    override fun renderContent() {
        LogoutContent(
            onConfirm = {
                viewModel.onConfirm()
            },
            onDecline = {
                viewModel.liveData.value = LogoutEvent.Dismiss
            }
        )
    }

    override fun bindState(screenEvent: LogoutEvent) {
        screenEvent.apply {
            when (this) {
                is LogoutEvent.ShowError -> handleErrors(this.error, viewModel)
                LogoutEvent.Dismiss -> {
                    navigation.dismiss()
                }
                LogoutEvent.NavigateToAuth -> {
                    (activity as? ErrorDialogBase)?.showLoading()
                    // The two navigations run in order: the library destination is opened first,
                    // and then auth is opened on top of it.
                    navigation.navigate(R.id.action_global_libraryFragment)
                    navigation.navigate(R.id.navGlobalAuthFragment)
                }
            }
        }
    }

    @Composable
    fun LogoutContent(onConfirm: () -> Unit, onDecline: () -> Unit) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // weight(1f) makes this box fill the height the button row leaves free, which pushes
            // the row to the bottom of the column.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .weight(1f)
            ) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Image(
                        painter = painterResource(id = R.drawable.img_error_main),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(120.dp)
                    )
                    TextFragmentTVTitle(
                        stringResource(id = R.string.settings_logout_title),
                        Modifier.padding(top = 24.dp)
                    )
                }
            }
            // Each button is 282dp wide and has 10dp of inner padding, so there is a 20dp gap
            // between them and the row is 584dp wide.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 24.dp, bottom = 55.dp)
            ) {
                SecondaryButton(
                    text = stringResource(id = R.string.settings_logout_decline),
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .width(282.dp)
                        .focusRequester(FocusRequester.Default), onClick = onDecline
                )

                PrimaryButton(
                    text = stringResource(id = R.string.settings_logout_confirm),
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .width(282.dp), onClick = onConfirm
                )
            }
        }
        // Give the decline button the initial focus when the screen opens
        LaunchedEffect(Unit) {
            FocusRequester.Default.requestFocus()
        }
    }
}
