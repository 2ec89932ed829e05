/*
 * A centered Compose dialog lists the launchers available for one game, shows which input devices
 * that game supports, and hands the chosen launcher back to the caller. On creation it asks the
 * view model to load data for the game id read from its arguments. renderContent collects the view
 * model's four flows (launchers, game info, loading, error) and passes their current values into
 * SetComposition. Tapping a row calls onPlayGameClicked, and when bindState receives GoBack it
 * stores that state's launcher under the "PLAY_NOW" result key and then dismisses the dialog.
 */
package games.my.cloud.feature_game_open.launchers

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import gamedata.GameInfo
import app.launcher.BaseHiltComposeDialog
import app.launcher.LauncherState
import app.launcher.LauncherState.Error
import app.launcher.LauncherState.GoBack
import app.launcher.LauncherState.LoadLaunchers
import app.games.model.GameLauncher
import colors.AppColors
import app.ui.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import games.my.cloud.R
import games.my.cloud.base.BaseComposeModalDialog
import games.my.cloud.base.ui.theme.TextDialogDescWhite
import games.my.cloud.base.ui.theme.TextLauncherTitle
import games.my.cloud.base.ui.theme.TextModalDialogTitle
import javax.inject.Inject

@AndroidEntryPoint
internal class GameLaunchersFragment : BaseHiltComposeDialog<LauncherState>() {

    override val viewModel: GameLaunchersViewModel by viewModels()

    /**
     * requireArguments throws if the fragment was created without an arguments Bundle, and getInt
     * returns 0 when the "gameId" key is absent, so a missing id becomes a load request for game
     * 0.
     */
    private val gameId: Int by lazy { requireArguments().getInt("gameId") }

    @Inject
    lateinit var navigation: NavigationController

    @Composable
    override fun renderContent() {
        // Each collectAsState subscribes to its flow and recomposes this function when the flow
        // emits, so the UI always draws the latest launchers, game info, loading flag and error
        // flag together.
        val launchers = viewModel.launchersFlow.collectAsState()
        val gameState = viewModel.gameStateFlow.collectAsState()
        val loading = viewModel.loadingFlow.collectAsState()
        val showError = viewModel.errorFlow.collectAsState()
        SetComposition(
            launchers = launchers.value,
            gameInfo = gameState.value,
            isLoading = loading.value,
            hasError = showError.value,
        )
    }

    override val dialogType: BaseComposeModalDialog.DialogType get() = BaseComposeModalDialog.DialogType.CENTER

    /**
     * Error does nothing here because the error text is driven by errorFlow instead, and
     * LoadLaunchers reloads using the game id carried by the event rather than the one from the
     * arguments.
     */
    override fun bindState(event: LauncherState) {
        when (val screenEvent = event) {
            is Error -> {}
            is LoadLaunchers -> viewModel.loadGameData(screenEvent.gameId)
            is GoBack -> {
                // The chosen launcher is stored as the result before dismiss, so the value is
                // already in place when the dialog closes.
                navigation.setResultValue(
                    "PLAY_NOW",
                    screenEvent.launcherToPlay
                )
                navigation.dismiss()
            }
        }
    }

    @Composable
    fun SetComposition(
        launchers: List<GameLauncher>,
        gameInfo: GameInfo?,
        isLoading: Boolean,
        hasError: Boolean,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextModalDialogTitle(
                stringResource(R.string.launchers_header)
            )

            // The error message does not replace the list; the list below still renders whatever
            // launchers the flow currently holds, which may be none.
            if (hasError) {
                TextDialogDescWhite(
                    text = stringResource(R.string.launchers_error),
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .fillMaxWidth(),
                    maxLines = 3,
                )
            }

            LazyColumn(
                modifier = Modifier.padding(top = 12.dp),
            ) {
                // The whole row is the click target; the click only reports the launcher id to the
                // view model, and this dialog closes only when bindState later receives GoBack.
                items(launchers) { launcher ->
                    Row(
                        modifier = Modifier
                            .clickable {
                                viewModel.onPlayGameClicked(launcher.id)
                            }
                            .padding(top = 16.dp, bottom = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // painterResource takes a resource id, so launcher.icon must be a drawable
                        // resource id.
                        Image(
                            modifier = Modifier.size(32.dp),
                            painter = painterResource(launcher.icon),
                            contentScale = ContentScale.Fit,
                            contentDescription = null,
                        )
                        TextLauncherTitle(
                            text = launcher.name,
                            modifier = Modifier.padding(start = 24.dp),
                        )
                    }
                    Divider(
                        color = AppColors.divider
                    )
                }
            }

            Row(
                modifier = Modifier.padding(top = 34.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextDialogDescWhite(
                    text = stringResource(R.string.launchers_game_supports_devices),
                )
                // The keyboard icon is shown unconditionally, whatever the game info says.
                Image(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(20.dp),
                    painter = painterResource(R.drawable.ic_device_keyboard_20),
                    contentScale = ContentScale.Fit,
                    contentDescription = null,
                )
                // takeIf { it } maps false to null, so the gamepad icon appears only when gameInfo
                // is loaded and isSupportGamePad is true; a null gameInfo or false hides it.
                val touchSupported = gameInfo?.isSupportGamePad?.takeIf { it }
                if (touchSupported != null) {
                    Image(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(20.dp),
                        painter = painterResource(R.drawable.ic_device_gamepad_20),
                        contentScale = ContentScale.Fit,
                        contentDescription = null,
                    )
                }
            }

            // The progress bar sits at the bottom of the dialog, below the list and the device
            // row.
            if (isLoading) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.primary
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, including recreation after a configuration change, so the
        // data is requested again in that case.
        viewModel.loadGameData(gameId)
    }
}
