/*
 * Shows a notifications settings screen in Compose with a back control and two labelled switches:
 * one for newsletter consent and one for a review prompt after a session. renderContent collects
 * two boolean flows from the view model and hands their values, plus the view model's setters, to
 * SetComposition. Each switch therefore shows the latest emitted value and reports taps back to
 * the view model. Screen events arrive separately through bindState, where errors go to
 * handleErrors together with the view model, and the back arrow closes the screen through the
 * injected NavigationController.
 */
package games.my.games.feature_settings.notifications

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.ui.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.SwitchCloud
import colors.AppColors
import app.hilt.fragment.ComposeHiltFragment
import notifications.NotificationsScreenEvent
import javax.inject.Inject

@AndroidEntryPoint
internal class NotificationsSettingsFragment : ComposeHiltFragment<NotificationsScreenEvent>() {

    /**
     * Filled in by Hilt through the AndroidEntryPoint annotation, and read only inside the back
     * arrow's click handler.
     */
    @Inject
    lateinit var navigation: NavigationController

    /**
     * Scoped to this fragment by viewModels(), so the same instance and its flows outlive
     * configuration changes of the fragment.
     */
    override val viewModel: NotificationsSettingsViewModel by viewModels()

    @Composable
    override fun renderContent() {
        // With initial = true, both switches draw as on until each flow first emits, so a stored
        // false can appear briefly as on before it recomposes.
        val newsletterState by viewModel.newsletterConsentFlow.collectAsState(initial = true)
        val reviewState by viewModel.reviewEnabledFlow.collectAsState(initial = true)

        SetComposition(
            newsletterState = newsletterState,
            reviewState = reviewState,
            onNewsletterChange = viewModel::setNewsletterConsent,
            onReviewsChange = viewModel::setReviewEnabled
        )
    }

    /**
     * Gets both values and both callbacks as parameters; the only outside state it touches itself
     * is navigation, for the back arrow.
     */
    @Composable
    fun SetComposition(
        newsletterState: Boolean,
        reviewState: Boolean,
        onNewsletterChange: (Boolean) -> Unit,
        onReviewsChange: (Boolean) -> Unit
    ) {
        // The same Resources object serves all three labels in this composition.
        val resources = LocalContext.current.resources
        val marginViewScreen = dimensionResource(R.dimen.margin_view_screen)
        Surface(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            color = AppColors.background
        ) {
            // Arrangement.Center centers the whole block of rows vertically, so the header row
            // sits just above the switches rather than at the top of the screen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                // The header row's height comes from the action bar dimension, and it shares the
                // same side margin as the switch rows so their start edges line up.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = marginViewScreen, end = marginViewScreen)
                        .height(dimensionResource(R.dimen.action_bar_height)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_back_arrow),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable(onClick = { navigation.dismiss() }))
                    Text(
                        text = resources.getString(R.string.settings_main_item_notifications),
                        modifier = Modifier
                            .padding(start = marginViewScreen),
                        fontSize = 22.sp
                    )
                }
                // SpaceBetween pushes the label to the start edge and the switch to the end edge,
                // whatever the label's length.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = marginViewScreen, end = marginViewScreen),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = resources.getString(R.string.settings_notifications_news_consent),
                        fontSize = 16.sp,
                        modifier = Modifier
                            .padding(top = 18.dp, bottom = 18.dp)
                    )

                    // checked is read from the collected flow value on each recomposition, while
                    // taps go straight to the view model setter.
                    SwitchCloud(checked = newsletterState,
                        onCheckedChange = onNewsletterChange)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = marginViewScreen, end = marginViewScreen),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = resources.getString(R.string.settings_notifications_review_after_session),
                        fontSize = 16.sp,
                        modifier = Modifier
                            .padding(top = 18.dp, bottom = 18.dp)
                    )

                    // Same pattern as the newsletter row, driven by reviewState and
                    // onReviewsChange.
                    SwitchCloud(checked = reviewState, onCheckedChange = onReviewsChange)
                }

            }
        }
    }

    /**
     * Only Error is acted on. Every other event reaching this screen is ignored.
     */
    override fun bindState(screenEvent: NotificationsScreenEvent) {
        // A new NotificationsScreenEvent subtype is silently dropped by the empty else unless a
        // branch is added here.
        when (screenEvent) {
            is NotificationsScreenEvent.Error -> {
                handleErrors(screenEvent.error, viewModel)
            }
            else -> {
            }
        }
    }
}
