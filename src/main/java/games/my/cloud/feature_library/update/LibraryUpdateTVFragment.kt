/*
 * Shows a full-screen TV prompt saying the app must be updated, with one button that opens the
 * app's store listing. renderContent passes openPlayMarket to UpdateApp as the button callback.
 * openPlayMarket tries a market: link first, then the web store page, and shows a toast if neither
 * opens. bindState receives UpdateScreenEvent values and sends only errors to handleErrors, with
 * the fragment-scoped LibraryUpdateViewModel.
 */
package games.my.cloud.feature_library.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui.NavigationController
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.TextTVSubtitle
import games.my.cloud.base.ui.theme.TextFragmentTVTitle
import libraryupdate.HiltLibraryUpdateTVFragment
import libraryupdate.UpdateScreenEvent
import kotlin.system.exitProcess

class LibraryUpdateTVFragment : HiltLibraryUpdateTVFragment<UpdateScreenEvent>() {

    lateinit var navigation: NavigationController

    /**
     * Returns the fragment-scoped instance from viewModels(), which is created on first access and
     * kept across configuration changes.
     */
    override val viewModel: LibraryUpdateViewModel
        get() = viewModelLazy

    private val viewModelLazy: LibraryUpdateViewModel by viewModels()


    @Composable
    override fun renderContent() {
        UpdateApp(onUpdate = { openPlayMarket() })
    }

    private fun openPlayMarket() {

        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + requireContext().packageName)

                )
            );
        } catch (anfe: ActivityNotFoundException) {
            // Reached when no installed activity handles the market: scheme. The same listing is
            // then offered as an https page for a browser.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().packageName)
                    )
                );
            } catch (anfe1: ActivityNotFoundException) {
                // Neither link resolved, so the user is only told to update by hand. The exception
                // is swallowed and the screen stays open.
                Toast
                    .makeText(
                        requireContext(),
                        "Can't open google play link. Update it manually",
                        Toast.LENGTH_LONG
                    )
                    .show();
            }
        }

    }

    /**
     * The outer Column splits the height. The weighted Box takes all space left over by the button
     * Row, so the message is centred above a button pinned near the bottom.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun UpdateApp(onUpdate: () -> Unit) {

        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .weight(1f)
            ) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Image(
                        painter = painterResource(R.drawable.img_error_main),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(120.dp)
                    )
                    TextFragmentTVTitle(
                        text = stringResource(R.string.library_update_title),
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .align(Alignment.CenterHorizontally),
                    )
                    TextTVSubtitle(
                        text = stringResource(R.string.library_update_subtitle),
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .align(Alignment.CenterHorizontally),
                    )
                }
            }
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 24.dp, bottom = 55.dp)
            ) {
                // This modifier attaches FocusRequester.Default to the button. The requestFocus
                // call in LaunchedEffect depends on it, so removing either breaks initial D-pad
                // focus.
                PrimaryButton(
                    text = stringResource(R.string.library_update_action),
                    modifier = Modifier
                        .width(282.dp)
                        .focusRequester(FocusRequester.Default),
                    onClick = onUpdate)
            }
        }

        // Move D-pad focus to the update button
        LaunchedEffect(key1 = Unit, block = {
            FocusRequester.Default.requestFocus()
        })
    }

    /**
     * Event types besides ErrorEvent are ignored.
     */
    override fun bindState(screenEvent: UpdateScreenEvent) {
        (screenEvent as UpdateScreenEvent)
            .also {
                // The when has no else branch, so any other event falls through silently.
                when (it) {
                    is UpdateScreenEvent.ErrorEvent -> {
                        handleErrors(it.error, viewModelLazy)
                    }
                }
            }
    }

    /**
     * super.onDestroy() runs before the exit check so the fragment's own teardown completes. When
     * activity is null, the check null != true is true, so the process also exits in that case.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Finishing this screen, unless a configuration change is recreating it, ends the whole
        // app process with status 0, so nothing else in the app outlives this fragment.
        if (activity?.isChangingConfigurations != true) exitProcess(0)
    }
}
