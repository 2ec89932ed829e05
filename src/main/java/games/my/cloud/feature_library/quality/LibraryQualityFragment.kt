/*
 * Shows a centred modal dialog with three rows: the last session's connection quality, its ping
 * and the server load, then an OK button that dismisses the dialog. The server load is read once
 * from the fragment arguments. The session quality comes from the view model as observable state
 * and is rendered by renderQuality. bindState handles view states: a Loading state asks the view
 * model to load the quality again, and an Error state is passed to handleErrors. `navigation` must
 * be assigned from outside before the OK button is pressed.
 */
package games.my.cloud.feature_library.quality

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.fragment.app.viewModels
import colors.DividerColor
import games.my.cloud.R
import games.my.cloud.base.BaseComposeModalDialog
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.TextBody1
import games.my.cloud.base.ui.theme.TextH6
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.TextQualityPing
import games.my.cloud.feature_library.pingColorRes
import games.my.cloud.feature_library.qualityIconRes
import games.my.cloud.feature_library.qualityTextRes
import games.my.cloud.feature_library.serverLoadIconRes
import games.my.cloud.feature_library.serverLoadTextRes
import games.my.cloud.repositories.user.LastSessionQuality
import games.my.cloud.repositories.user.ServerLoad
import app.ui.NavigationController
import libraryquality.ViewState
import screen.ScreenModalDialog
import kotlin.lazy

class LibraryQualityFragment : ScreenModalDialog() {

    override val viewModel by viewModels<LibraryQualityViewModel>()

    /**
     * Nothing in this class assigns this, so the host must set it; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigation: NavigationController

    /**
     * Read lazily on first use, which is the first composition of renderContent. requireArguments
     * throws if the dialog has no arguments bundle, and `!!` throws if the "serverLoad" entry is
     * missing.
     */
    private val serverLoad by lazy {
        requireArguments().getParcelable<ServerLoad>("serverLoad")!!
    }

    @Composable
    override fun renderContent() {
        // This call is made inside composition, so it runs on the first composition and again on
        // every recomposition of this function.
        viewModel.loadQuality()
        // The `by` delegate reads the collected state's current value, so each new quality emitted
        // by the view model recomposes this content.
        val quality by viewModel.quality.collectAsState()
        renderQuality(quality, serverLoad)
    }

    override val dialogType: BaseComposeModalDialog.DialogType
        get() = BaseComposeModalDialog.DialogType.CENTER

    override fun bindState(screenEvent: ViewState) {
        when (screenEvent) {
            ViewState.Loading -> viewModel.loadQuality()
            is ViewState.Error -> handleErrors(screenEvent.t, viewModel)
        }
    }

    @Composable
    fun renderQuality(
        quality: LastSessionQuality,
        serverLoad: ServerLoad
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.padding(top = 16.dp)) {
                // weight(1f) gives the texts all width left over after the fixed 24dp icon, so
                // long texts wrap instead of pushing the icon off the row.
                Column(modifier = Modifier.weight(1f).padding(end = 16.dp)) {
                    TextH6(
                        text = stringResource(id = R.string.library_quality_title),
                        letterSpacing = 0.15.em
                    )
                    // qualityTextRes and qualityIconRes both map the same `quality.quality` value,
                    // so the text and the icon always describe the same level.
                    TextBody1(
                        text = stringResource(id = qualityTextRes(quality.quality)),
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                Image(
                    painter = painterResource(id = qualityIconRes(quality.quality)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                )
            }
            Divider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = DividerColor
            )
            Row(modifier = Modifier) {
                Column(modifier = Modifier.weight(1f).padding(end = 16.dp)) {
                    TextH6(
                        text = stringResource(id = R.string.library_ping_title)
                    )
                    TextBody1(
                        text = stringResource(id = R.string.library_ping_description),
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                // A null ping shows "--", and a ping of 42 shows "42". pingColorRes receives the
                // same nullable value, so it also picks the colour for the missing case.
                TextQualityPing(
                    text = quality.ping?.let { "$it" } ?: "--",
                    color = colorResource(id = pingColorRes(quality.ping)),
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
            Divider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = DividerColor
            )
            Row(modifier = Modifier) {
                Column(modifier = Modifier.weight(1f).padding(end = 16.dp)) {
                    TextH6(
                        text = stringResource(id = R.string.library_work_load_title)
                    )
                    // The load text and the icon come from extension functions on the ServerLoad
                    // taken from the arguments, not from the view model.
                    TextBody1(
                        text = stringResource(id = serverLoad.serverLoadTextRes()),
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                Image(
                    painter = painterResource(id = serverLoad.serverLoadIconRes()),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                )
            }
            // The bottom padding is larger than the 16dp used between rows, which leaves more
            // space above the button.
            Divider(
                modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                color = DividerColor
            )
            // String.uppercase() converts using invariant rules rather than the device locale.
            // Pressing the button dismisses through `navigation`, so it depends on that property
            // having been assigned.
            PrimaryButton(
                text = stringResource(id = R.string.action_ok).uppercase(),
                modifier = Modifier.align(Alignment.End),
                onClick = { navigation.dismiss() }
            )
        }
    }

}
