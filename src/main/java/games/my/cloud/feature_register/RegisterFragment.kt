/*
 * Shows a registration consent dialog in Compose with a required rules checkbox, an optional
 * newsletter checkbox, links to the rule documents and one action button. On creation the fragment
 * weakly registers its activity as an error listener in the view model and starts loading the
 * documents. renderContent collects the view model's documents, busy and processing flows, with
 * processing used as the error flag, and passes them to RenderForm. The button either submits the
 * newsletter choice or retries. bindState turns each NewsletterConsentState into navigation,
 * submission or a reload.
 */
package games.my.cloud.feature_register

import android.os.Bundle
import utils.openUrl

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

import games.my.cloud.R
import games.my.cloud.base.BaseComposeModalDialog.DialogType
import games.my.cloud.base.ui.theme.CheckBoxCloud
import games.my.cloud.base.ui.theme.TextDialogDescWhite
import games.my.cloud.base.ui.theme.TextDialogLink
import games.my.cloud.base.ui.theme.TextModalDialogTitle
import games.my.cloud.base.ui.theme.TransparentButton

import app.lordezo.LordeZoViewItem
import app.ui.ErrorDialogBase
import app.ui.NavigationController

import colors.AppColors

import newsletter.consent.NewsletterConsentState
import newsletter.consent.RegisterHiltDialog

import utils.DeviceUtils

import java.lang.ref.WeakReference

import javax.inject.Inject

@AndroidEntryPoint
internal class RegisterFragment : RegisterHiltDialog<NewsletterConsentState>() {

    @Inject
    lateinit var navigation: NavigationController

    /**
     * The view model is scoped to this fragment, so it outlives configuration changes while the
     * fragment itself is recreated.
     */
    override val viewModel: RegisterViewModel by viewModels()

    @Composable
    override fun renderContent() {
        // rememberSaveable keeps both checkbox values across recreation. Both start unchecked, so
        // the main button starts disabled until the rules are accepted.
        val agreeChecked = rememberSaveable { mutableStateOf(value = false) }
        val newsChecked = rememberSaveable { mutableStateOf(value = false) }
        // collectAsState recomposes the form each time one of these flows emits.
        val rulesState = viewModel.documents.collectAsState()
        val busyState = viewModel.busy.collectAsState()
        val errorState = viewModel.processing.collectAsState()

        RenderForm(
            rules = rulesState.value,
            agreeChecked = agreeChecked.value,
            newsLetterChecked = newsChecked.value,
            isLoading = busyState.value,
            isError = errorState.value,
            onAgreeChanged = { agreeChecked.value = it },
            onNewsLetterChanged = { newsChecked.value = it },
            onConfirm = { viewModel.acceptRules(newsChecked.value) },
            onRepeat = {
                viewModel.item?.let { viewModel.liveData.setValue(it) }
            }
        )
    }

    override val dialogType: DialogType = DialogType.CENTER

    override fun bindState(screenEvent: NewsletterConsentState) {
        when (screenEvent) {
            is NewsletterConsentState.Error -> Unit
            // Dismissing the dialog leaves registration and navigates to the library destination.
            NewsletterConsentState.Dismissed -> navigation.navigate(destId = R.id.action_global_libraryFragment)
            is NewsletterConsentState.Accept -> viewModel.acceptRules(screenEvent.withNewsLetters)
            // Declining does not close the dialog. It reloads the documents so the form can be
            // shown again.
            NewsletterConsentState.Declined -> viewModel.loadDocuments()
        }
    }


    @Composable
    private fun RenderForm(
        rules: List<LordeZoViewItem>,
        agreeChecked: Boolean,
        newsLetterChecked: Boolean,
        isLoading: Boolean,
        isError: Boolean,
        onAgreeChanged: (Boolean) -> Unit,
        onNewsLetterChanged: (Boolean) -> Unit,
        onConfirm: () -> Unit,
        onRepeat: () -> Unit,
    ) {
        val verticalPadding = 16.dp

        Column {
            TextModalDialogTitle(
                text = stringResource(id = R.string.register_title)
            )
            Row(
                modifier = Modifier.padding(top = verticalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CheckBoxCloud(
                    checked = agreeChecked,
                    onCheckedChange = onAgreeChanged,
                    modifier = Modifier.padding(end = 12.dp).size(size = 24.dp)
                )
                Column {
                    TextDialogDescWhite(
                        text = stringResource(id = R.string.register_policy_text),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = { onAgreeChanged.invoke(!agreeChecked) })
                    )
                    LazyColumn(
                        modifier = Modifier.padding(top = 2.dp)
                    ) {
                        // One link is drawn per document, and an empty list draws no links.
                        items(count = rules.size) { index ->
                            val item = rules[index]
                            TextDialogLink(
                                text = item.name, modifier = Modifier
                                    .clickable {
                                        // requireContext throws if the fragment is no longer
                                        // attached to a context.
                                        val context = requireContext()
                                        context.openUrl(item.url)
                                    }
                                    .padding(top = 2.dp)
                            )
                        }
                    }
                }
            }
            Row(
                modifier = Modifier.padding(top = verticalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CheckBoxCloud(
                    checked = newsLetterChecked,
                    onCheckedChange = onNewsLetterChanged,
                    modifier = Modifier.padding(end = 12.dp).size(size = 24.dp)
                )
                Column {
                    TextDialogDescWhite(
                        text = stringResource(id = R.string.register_newsletter_text),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = { onNewsLetterChanged.invoke(!newsLetterChecked) })
                    )
                }
            }

            // For example, with isError true the label becomes the repeat text and the click goes
            // to onRepeat. With isError false the click goes to onConfirm.
            val actionText =
                if (isError) R.string.register_action_repeat else R.string.register_action_run
            TransparentButton(
                text = stringResource(id = actionText),
                onClick = if (isError) onRepeat else onConfirm,
                enabled = (agreeChecked && !isLoading) || isError,
                modifier = Modifier
                    .padding(top = 24.dp, end = verticalPadding)
                    .align(alignment = Alignment.CenterHorizontally)
            )

            // The progress bar is shown only while busy and takes no space otherwise.
            when (isLoading) {
                true -> LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.LIGHT_BLUE
                )

                else -> Unit
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is stored only if the host activity implements ErrorDialogBase. Holding it
        // weakly keeps the longer-lived view model from keeping a destroyed activity alive.
        val listener = activity as? ErrorDialogBase
        if (listener != null) {
            viewModel.listenerRef = WeakReference(listener)
        }
        // This runs on every onCreate, including after recreation, so the documents are requested
        // again even though the view model survived.
        viewModel.loadDocuments()
    }
}
