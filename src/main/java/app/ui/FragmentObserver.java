/*
 * Routes androidx.lifecycle updates to several screens through one Observer class. Each instance
 * pairs an owner with an integer kind, and onChanged switches on kind. It casts the owner and the
 * incoming value to the types that branch expects, then updates that screen's views. Kinds 0 to 10
 * each select a specific owner type, and any other kind falls to the sessions-history branch. The
 * two final fields are the only state, so the pairing chosen at construction decides every later
 * update.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import games.my.cloud.R;
import games.my.cloud.base.ErrorGlobalTypes;
import games.my.cloud.feature_feedback.reason.ReasonFragment;
import games.my.cloud.feature_game_open.queue.GameQueueFragment;
import games.my.cloud.feature_library.LibraryFragment;
import games.my.cloud.feature_library.adapters.BroadcastAdapter;
import games.my.cloud.feature_plan_cancel.adapters.FeedbackTagCancelAdapter;
import games.my.cloud.feature_plan_cancel.main.DaldaNoMainFragment;
import games.my.cloud.feature_search.FilterFragment;
import games.my.cloud.feature_tariff.picker.TariffPickerFragment;
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment;
import games.my.cloud.dalnera.RootActivity;
import games.my.games.feature_settings.payments.SettingsPaymentsDetailsFragment;
import games.my.games.feature_settings.sessions.SettingsSessionsFragment;

import views.FocusUtils;
import games.my.cloud.feature_tariff.databinding.FragmentTariffTypePickerBinding;
import games.my.cloud.feature_feedback.databinding.FragmentFeedbackReasonBinding;
import adapters.ItemsAdapter;
import games.my.cloud.feature_library.databinding.FragmentLibraryBinding;
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelMainBinding;
import games.my.games.feature_settings.databinding.FragmentPaymentsHistoryDetailsBinding;
import games.my.games.feature_settings.databinding.FragmentSessionsHistoryBinding;
import androidx.core.content.ContextCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import games.my.cloud.feature_search.databinding.FragmentFilterBinding;
import gamequeue.GameQueueState;
import games.my.cloud.feature_game_open.databinding.FragmentQueueBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

// Shared observer; kind selects which owner and which update is handled.
public final class FragmentObserver implements Observer {

	/**
	 * Must match the runtime type of owner and of the values this observer receives; a mismatch
	 * throws ClassCastException at the casts in onChanged.
	 */
	public final int kind;
	/**
	 * The fragment or activity whose views are updated; it is cast again on every change.
	 */
	public final Object owner;

	public FragmentObserver(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onChanged(Object value) {
		// Break and return end a branch the same way here, since nothing follows the switch.
		switch (kind) {
			case 0: {
				final BottomSheetBindingFragment fragment = (BottomSheetBindingFragment)owner;
				// Kinds 0 and 1 hand the whole UiState to the owner's render method, so those
				// screens do all their view updates there.
				fragment.render((UiState)value);
				break;
			}
			case 1: {
				final BindingFragment fragment = (BindingFragment)owner;
				fragment.render((UiState)value);
				break;
			}
			case 2: {
				final int unsetValue = ReasonFragment.UNSET_VALUE;
				final ReasonFragment fragment = (ReasonFragment)owner;
				Boolean it = (Boolean)value;
				TextView sendButton = ((FragmentFeedbackReasonBinding)fragment.getBinding()).actionSend;
				// The value is unboxed, so it must be non-null; true enables the send button and
				// false disables it.
				sendButton.setEnabled(it.booleanValue());
				return;
			}
			case 3: {
				final int gameId = GameQueueFragment.DEFAULT_GAME_ID;
				final GameQueueFragment fragment = (GameQueueFragment)owner;
				GameQueueState game = (GameQueueState)value;
				// Only Loading and Loaded change the views; any other GameQueueState leaves them
				// as they are. Visibility 0 is View.VISIBLE and 8 is View.GONE, so Loading shows
				// the hole placeholder and removes the content group.
				if (game instanceof GameQueueState.Loading) {
					View hole = ((FragmentQueueBinding)fragment.getBinding()).hole;
					hole.setVisibility(0);
					Group contentGroup = ((FragmentQueueBinding)fragment.getBinding()).contentGroup;
					contentGroup.setVisibility(8);
				} else {
					if (game instanceof GameQueueState.Loaded) {
						// The delayed transition must begin before the visibility changes so that
						// they are animated; a null transition uses the platform default.
						TransitionManager.beginDelayedTransition(((FragmentQueueBinding)fragment.getBinding()).root, null);
						View hole = ((FragmentQueueBinding)fragment.getBinding()).hole;
						hole.setVisibility(8);
						Group contentGroup = ((FragmentQueueBinding)fragment.getBinding()).contentGroup;
						contentGroup.setVisibility(0);
					}
				}
				return;
			}
			case 4: {
				final int i = LibraryFragment.INITIAL_INDEX;
				final LibraryFragment fragment = (LibraryFragment)owner;
				List broadcasts = (List)value;
				// The adapter is read from the RecyclerView on each update, so it must be attached
				// before the first value arrives, or submitList is called on null.
				BroadcastAdapter adapter = (BroadcastAdapter) ((FragmentLibraryBinding) fragment.getBinding()).broadcastList.getAdapter();
				adapter.submitList(broadcasts);
				return;
			}
			case 5: {
				final int i = DaldaNoMainFragment.INITIAL_CODE;
				final DaldaNoMainFragment fragment = (DaldaNoMainFragment)owner;
				List items = (List)value;
				// Same pattern as the library branch: the reason list's adapter receives the
				// emitted list as is.
				FeedbackTagCancelAdapter adapter = (FeedbackTagCancelAdapter) ((FragmentPlanCancelMainBinding) fragment.getBinding()).reasonList.getAdapter();
				adapter.submitList(items);
				break;
			}
			case 6: {
				final int index = FilterFragment.defaultIndex;
				final FilterFragment fragment = (FilterFragment)owner;
				Boolean isEnabled = (Boolean)value;
				FragmentFilterBinding searchBinding = (FragmentFilterBinding)fragment.getBinding();
				// Begins the fragment's own Transition before the tint changes, so the tint change
				// is animated.
				TransitionManager.beginDelayedTransition(searchBinding.root, (Transition)fragment.getTransition());

				// Enabled tints the icon with the indigo text colour, and disabled clears the
				// tint. The icon can be absent from the binding, hence the null checks.
				if (isEnabled) {
					int color = ContextCompat.getColor(fragment.requireContext(), R.color.indigo_text);
					FragmentFilterBinding filterBinding = (FragmentFilterBinding)fragment.getBinding();
					ImageView filterIcon = filterBinding.filterIcon;
					if (filterIcon != null) {
						filterIcon.setImageTintList(ColorStateList.valueOf(color));
					}
				} else {
					FragmentFilterBinding filterBinding = (FragmentFilterBinding)fragment.getBinding();
					ImageView filterIcon = filterBinding.filterIcon;
					if (filterIcon != null) {
						filterIcon.setImageTintList(null);
					}
				}
				return;
			}
			case 7: {
				final int index = TariffPickerFragment.DEFAULT_INDEX;
				final TariffPickerFragment fragment = (TariffPickerFragment)owner;
				Boolean paid = (Boolean)value;
				// Only true acts, and false leaves the picker open. Both results are set before
				// dismiss, so they are in place before the picker closes.
				if (paid.booleanValue()) {
					fragment.getNavigation().setResult(R.id.tariffPickerFragment, "KEY_PAY_SUCCESS");
					fragment.getNavigation().setResultValue("TARIFF_PICKER_SUCCESS", paid);
					fragment.getNavigation().dismiss();
				}
				break;
			}
			case 8: {
				final int index = TariffTypePickerFragment.DEFAULT_INDEX;
				final TariffTypePickerFragment fragment = (TariffTypePickerFragment)owner;
				String str = (String)value;
				FragmentTariffTypePickerBinding pickerBinding = (FragmentTariffTypePickerBinding)fragment.getBinding();
				// The emitted string becomes the title text unchanged.
				pickerBinding.title.setText(str);
				break;
			}
			case 9: {
				int none = RootActivity.NONE;
				RootActivity activity = (RootActivity)owner;
				ErrorGlobalTypes type = (ErrorGlobalTypes)value;
				// A null error type means no error: the banner container is hidden and nothing
				// else is touched.
				if (type == null) {
					View errorContainer = activity.binding.errorContainer;
					errorContainer.setVisibility(8);
				} else {
					Resources resources = activity.getResources();
					ErrorGlobalDataItem item;
					// Each known type maps to a title and a text string resource; any other enum
					// value throws NoWhenBranchMatchedException.
					switch (type) {
						case TECH:
							item = new ErrorGlobalDataItem(resources.getString(R.string.error_tech_title), resources.getString(R.string.error_tech_text));
							break;
						case NETWORK:
							item = new ErrorGlobalDataItem(resources.getString(R.string.error_network_title), resources.getString(R.string.error_network_text));
							break;
						default:
							throw new NoWhenBranchMatchedException();
					}
					// The texts are filled before the container is made visible, so a newly shown
					// banner already has them set.
					activity.binding.errorTitle.setText(item.getTitle());
					activity.binding.errorText.setText(item.getDescription());
					{
						View errorContainer = activity.binding.errorContainer;
						errorContainer.setVisibility(0);
					}
					{
						// The pending action is read once per error and captured by the click
						// listener below, so a later change to it does not affect this banner's
						// button.
						Function0<Unit> retry = activity.getRootViewModel().getPendingAction();
						MaterialButton errorRetry = activity.binding.errorRetry;
						// The retry button is shown only when a retry action exists. The listener
						// is set either way, with retry possibly null: a click hides the banner,
						// then runs the retry.
						FocusUtils.setVisible(errorRetry, retry != null);
						activity.binding.errorRetry.setOnClickListener(v -> {
							activity.binding.errorContainer.setVisibility(View.GONE);
							if (retry != null) {
								retry.invoke();
							}
						});
					}
				}
				return;
			}
			case 10: {
				// Payment detail items go to the list adapter through setItems; the adapter must
				// already be attached to itemsList.
				final SettingsPaymentsDetailsFragment fragment = (SettingsPaymentsDetailsFragment)owner;
				List items = (List)value;
				ItemsAdapter adapter = (ItemsAdapter) ((FragmentPaymentsHistoryDetailsBinding) fragment.getBinding()).itemsList.getAdapter();
				adapter.setItems(items);
				break;
			}
			default: {
				// Every kind other than 0 to 10 lands here, so such an observer's owner must be a
				// SettingsSessionsFragment.
				final SettingsSessionsFragment fragment = (SettingsSessionsFragment)owner;
				Boolean emptySessions = (Boolean)value;
				ImageView emptyImage = ((FragmentSessionsHistoryBinding)fragment.getBinding()).emptyImage;
				// The empty image and title are shown exactly when there are no sessions, and the
				// list and footer take the opposite visibility, so only one of the two states is
				// visible.
				FocusUtils.setVisible(emptyImage, emptySessions);
				TextView emptyTitle = ((FragmentSessionsHistoryBinding)fragment.getBinding()).emptyTitle;
				FocusUtils.setVisible(emptyTitle, emptySessions);
				RecyclerView sessionsList = ((FragmentSessionsHistoryBinding)fragment.getBinding()).sessionsList;
				FocusUtils.setVisible(sessionsList, !emptySessions);
				View footer = ((FragmentSessionsHistoryBinding)fragment.getBinding()).footer;
				// The footer is optional in the binding and is only toggled when present.
				if (footer != null) {
					FocusUtils.setVisible(footer, !emptySessions);
				}
				break;
			}
		}
	}
}
