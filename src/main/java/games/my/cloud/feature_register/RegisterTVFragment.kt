/*
 * Shows a TV registration screen where the user must tick an agreement box, may tick a newsletter
 * box, can open each listed document by clicking its name, and then confirms. renderContent keeps
 * the two checkbox flags in saveable state, collects three view model flows (documents, busy,
 * processing) and hands everything to the stateless RegisterContent. Confirm calls acceptRules
 * with the newsletter flag. While processing is true, the same button re-emits the view model's
 * stored event instead. bindState turns incoming events into navigation, a repeated acceptance or
 * a document reload. onCreate registers the host activity as an error listener and starts the
 * first load.
 */
package games.my.cloud.feature_register

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import games.my.cloud.R
import games.my.cloud.base.ui.theme.CloudCheckbox
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.TextDescription
import games.my.cloud.base.ui.theme.TextTVSubtitle
import games.my.cloud.base.ui.theme.TextFragmentTVTitle
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.delay
import palette.backgroundColor
import palette.overlayColor
import palette.titleColor
import newsletter.consent.RegisterTvHiltFragment
import newsletter.consent.NewsletterConsentState
import app.lordezo.LordeZoViewItem
import app.ui.ErrorDialogBase
import app.ui.NavigationController
import utils.openUrl

/**
 * NewsletterConsentState is the event type that the base fragment passes to bindState.
 */
class RegisterTVFragment : RegisterTvHiltFragment<NewsletterConsentState>() {

    /**
     * This is used only in bindState for Dismissed, so injection must be complete before the first
     * event arrives.
     */
    @Inject
    lateinit var navigation: NavigationController

    /**
     * viewModels() scopes the instance to this fragment, so renderContent, bindState and onCreate
     * all share one view model that outlives configuration changes.
     */
    override val viewModel: RegisterViewModel by viewModels()

    @Composable
    override fun renderContent() {
        // rememberSaveable keeps both flags across recreation. Both start false, so Confirm stays
        // disabled until the agreement box is ticked.
        var agreeChecked by rememberSaveable { mutableStateOf(false) }
        var newsChecked by rememberSaveable { mutableStateOf(false) }

        // Each emission of these flows recomposes renderContent with the new value.
        val list: List<LordeZoViewItem> by viewModel.documents.collectAsState()
        val loading: Boolean by viewModel.busy.collectAsState()
        // When true, RegisterContent switches the button to the repeat label and to onRepeat.
        val error: Boolean by viewModel.processing.collectAsState()

        RegisterContent(
            rules = list,
            agreeChecked = agreeChecked,
            newsLetterChecked = newsChecked,
            isLoading = loading,
            isError = error,
            onAgreeChanged = { agreeChecked = it },
            onNewsLetterChanged = { newsChecked = it },
            onConfirm = { viewModel.acceptRules(newsChecked) },
            onRepeat = {
                // Re-sends the last screen event kept by the view model
                val model = viewModel
                val event = model.item
                if (event != null) {
                    // If no event is stored, the tap does nothing, even though isError keeps the
                    // button enabled.
                    model.liveData.setValue(event)
                }
            }
        )
    }

    /**
     * Error is ignored here. Accept replays acceptRules with the newsletter choice
     * carried by the event, and Declined reloads the documents.
     */
    override fun bindState(screenEvent: NewsletterConsentState) {
        // Accept uses the flag carried by the event, not the current newsletter checkbox. A
        // repeated Accept therefore keeps the earlier choice even if the box was toggled since.
        when (screenEvent) {
            is NewsletterConsentState.Error -> Unit
            NewsletterConsentState.Dismissed -> navigation.navigate(R.id.action_global_libraryFragment)
            is NewsletterConsentState.Accept -> viewModel.acceptRules(screenEvent.withNewsLetters)
            // Only the documents are reloaded; both checkbox flags keep their values.
            NewsletterConsentState.Declined -> viewModel.loadDocuments()
        }
    }

    /**
     * Holds no state of its own: every value comes in as a parameter and every change goes out
     * through a callback.
     */
    @Composable
    fun RegisterContent(
        rules: List<LordeZoViewItem>,
        agreeChecked: Boolean,
        newsLetterChecked: Boolean,
        isLoading: Boolean,
        isError: Boolean,
        onAgreeChanged: (Boolean) -> Unit,
        onNewsLetterChanged: (Boolean) -> Unit,
        onConfirm: () -> Unit,
        onRepeat: () -> Unit
    ) {
        // The background image is cropped to full height at the right edge. The gradient box over
        // it is 1.199074 times as wide as it is tall, so a 1080 px height gives about 1295 px of
        // fade.
        Box(
            modifier = Modifier.fillMaxSize()) {
            Image(
                painter = painterResource(id = R.drawable.register_bg_tv),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd),
                contentScale = ContentScale.Crop)
            // Fades the background image out towards the left edge
            Box(modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1.199074f, matchHeightConstraintsFirst = true)
                .align(Alignment.CenterEnd)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            backgroundColor,
                            backgroundColor,
                            Color(0xFF060606),
                            Color(0xDB000000),
                            Color(0xDB000000),
                            Color(0xC8000000),
                            Color(0xB1000000),
                            Color(0x6F000000),
                            Color(0x6B000000),
                            Color(0x00000000)
                        )
                    )
                ))
        }
        // The padding keeps the text and button clear of the screen edges on the left, top and
        // bottom.
        Column(
            modifier = Modifier
                .padding(start = 74.dp, top = 90.dp, bottom = 60.dp)
        ) {
            TextFragmentTVTitle(
                text = stringResource(id = R.string.register_title_tv),
                color = titleColor
            )
            // weight(1f, fill = true) gives this box all the height left after the title and the
            // button, which keeps the button at the bottom.
            Box(
                modifier = Modifier
                    .weight(weight = 1f, fill = true)) {
                Column {
                    Row(
                        modifier = Modifier.padding(top = 16.dp)
                    ) {
                        // The clickable modifier toggles on a direct click as well as through
                        // onCheckedChange. FocusRequester.Default attaches the requester that
                        // LaunchedEffect asks for focus.
                        CloudCheckbox(
                            checked = agreeChecked,
                            onCheckedChange = onAgreeChanged,
                            modifier = Modifier
                                .clickable { onAgreeChanged(!agreeChecked) }
                                .focusRequester(FocusRequester.Default),
                        )
                        Column(
                            modifier = Modifier.padding(start = 12.dp)
                        ) {
                            TextDescription(
                                text = stringResource(id = R.string.register_policy_text),
                                modifier = Modifier.padding(top = 12.dp))
                            // Each rule becomes one clickable line showing its name. The list's
                            // height is bounded by the weighted box above.
                            LazyColumn(
                                modifier = Modifier.padding(top = 2.dp)
                            ) {
                                items(rules) { item ->
                                    TextTVSubtitle(
                                        text = item.name,
                                        modifier = Modifier
                                            .clickable {
                                                // The context is read when the click happens, not
                                                // during composition.
                                                requireContext().openUrl(item.url)
                                            }
                                            .padding(top = 9.dp))
                                }
                            }
                        }
                    }
                    Row(
                        modifier = Modifier.padding(top = 16.dp)
                    ) {
                        // This checkbox has no focus requester, so the initial focus requests
                        // target only the agreement box.
                        CloudCheckbox(
                            checked = newsLetterChecked,
                            onCheckedChange = onNewsLetterChanged,
                            modifier = Modifier.clickable { onNewsLetterChanged(!newsLetterChecked) },
                        )
                        Column(
                            modifier = Modifier.padding(start = 12.dp)
                        ) {
                            TextDescription(
                                text = stringResource(id = R.string.register_newsletter_text_tv),
                                modifier = Modifier.padding(top = 12.dp)
                            )
                        }
                    }
                }
            }
            // Some example states: agree ticked and not loading enables Confirm. Agree unticked
            // with an error enables Repeat. Agree ticked while loading with no error disables the
            // button. An error enables the button even while loading.
            PrimaryButton(
                text = stringResource(id = if (isError) R.string.register_action_repeat else R.string.register_action_run_tv),
                modifier = Modifier.padding(top = 24.dp),
                enabled = (agreeChecked && !isLoading) || isError,
                onClick = if (isError) onRepeat else onConfirm
            )
        }
        // While busy is true, this box fills the space with overlayColor and shows a centred
        // spinner.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(overlayColor)) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = titleColor,
                    strokeWidth = 2.dp)
            }
        }
        // Focuses the agree checkbox now and again shortly after the view is resumed
        LaunchedEffect(key1 = Unit, block = {
            FocusRequester.Default.requestFocus()
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // key1 = Unit runs the effect once when it enters composition. launchWhenResumed
                // suspends until the view lifecycle is resumed, then waits 300 ms before the
                // second request. The coroutine ends with the view lifecycle.
                delay(300)
                FocusRequester.Default.requestFocus()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is not an ErrorDialogBase, listenerRef is left unchanged. The weak
        // reference keeps the view model from holding the activity alive.
        val listener = (activity as? ErrorDialogBase)
        if (listener != null) {
            viewModel.listenerRef = WeakReference(listener)
        }
        // Called in onCreate rather than per view, so recreating only the view does not reload the
        // documents.
        viewModel.loadDocuments()
    }
}
