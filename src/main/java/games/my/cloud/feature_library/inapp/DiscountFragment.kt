/*
 * Shows a full-screen discount offer with a close icon, a star image, a title, a subtitle and a
 * button that opens the tariff picker. The fragment holds a DiscountViewModel scoped to itself and
 * an injected NavigationController. State from the view model reaches bindState, which passes only
 * Error states to handleErrors along with the view model. renderContent never reads state, so the
 * only inputs are the user's taps: the close icon calls dismiss and the button follows a global
 * navigation action.
 */
package games.my.cloud.feature_library.inapp

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels

import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.PrimaryButton

import javax.inject.Inject

import app.screenstate.InjectableComposeFragment
import app.screenstate.ScreenState
import theme.colorAccent
import theme.colorWhite40
import app.ui.NavigationController

class DiscountFragment : InjectableComposeFragment<ScreenState>() {

	/**
	 * This field is lateinit and filled by injection. It is read only inside click lambdas, so
	 * injection has to finish before the user can tap anything.
	 */
	@Inject
	lateinit var navigation: NavigationController
	/**
	 * viewModels ties the view model to this fragment's lifecycle, so the same instance is kept
	 * across configuration changes.
	 */
	override val viewModel by viewModels<DiscountViewModel>()

	/**
	 * Only Error is acted on; the screen content is fixed and does not depend on state.
	 */
	override fun bindState(state: ScreenState) {
		if (state is ScreenState.Error) {
			handleErrors(state.throwable, viewModel)
		}
	}

	@Composable
	override fun renderContent() {
		// The value is read once and used for both start and end padding, so the two horizontal
		// margins always match.
		val marginViewScreen = dimensionResource(R.dimen.margin_view_screen)
		Surface(Modifier.fillMaxSize(), color = colorAccent) {
			// SpaceEvenly puts equal gaps between the close row, the content block, the 56.dp
			// spacer and the button row across the leftover height.
			Column(
				Modifier
					.fillMaxSize()
					.padding(start = marginViewScreen, end = marginViewScreen, bottom = 24.dp),
				verticalArrangement = Arrangement.SpaceEvenly
			) {
				// With the action-bar height and End arrangement, the close icon sits in the top
				// end corner.
				Row(
					Modifier.fillMaxWidth().height(dimensionResource(R.dimen.action_bar_height)),
					horizontalArrangement = Arrangement.End
				) {
					Image(
						painterResource(R.drawable.ic_close_16),
						"",
						Modifier.size(24.dp).clickable {
							// This leaves the screen without opening the tariff picker.
							navigation.dismiss()
						}
					)
				}
				Row(
					Modifier.fillMaxWidth(),
					horizontalArrangement = Arrangement.Center
				) {
					Column(
						verticalArrangement = Arrangement.Center,
						horizontalAlignment = Alignment.CenterHorizontally
					) {
						Image(
							painterResource(R.drawable.ic_gold_star_150),
							"",
							Modifier.height(300.dp).width(260.dp)
						)
						Spacer(Modifier.height(16.dp))
						Text(
							stringResource(R.string.discount_title),
							fontWeight = FontWeight.Bold,
							fontSize = 24.sp
						)
						Spacer(Modifier.height(16.dp))
						Text(
							stringResource(R.string.discount_subtitle),
							color = colorWhite40,
							fontSize = 16.sp,
							textAlign = TextAlign.Center
						)
					}
				}
				// The spacer is its own child of the SpaceEvenly column, so the space above the
				// button row is 56.dp plus the even gaps on each side of it.
				Spacer(Modifier.height(56.dp))
				Row(
					Modifier.fillMaxWidth(),
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.Center
				) {
					// The button uses a global action id, so the tariff picker opens from this
					// screen wherever it sits in the navigation graph.
					PrimaryButton(
						stringResource(R.string.discount_action),
						Modifier.fillMaxWidth(),
						onClick = {
							navigation.navigate(R.id.action_global_tariffPickerFragment)
						})
				}
			}
		}
	}
}
