/*
 * Routes clicks from many screens to one action each, with target cast to the screen that owns the
 * button. Most branches close a screen or navigate. Others start a preview video, open the store
 * page, advance onboarding, toggle a debug console or confirm a payment deletion. A kind paired
 * with the wrong target fails with ClassCastException on the first click, not at construction.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.os.BundleKt;

import games.my.cloud.R;
import games.my.cloud.feature_feedback.reason.ReasonFragment;
import games.my.cloud.feature_game_open.game_card.GameCardFragment;
import games.my.cloud.feature_game_open.only_mail.CyleRoFragment;
import games.my.cloud.feature_game_open.bradero.BraderoFragment;
import games.my.cloud.feature_game_open.queue.GameQueueFragment;
import games.my.cloud.feature_game_open.reward.RewardFailFragment;
import games.my.cloud.feature_game_open.reward.RewardSuccessFragment;
import games.my.cloud.feature_library.category.LibraryCategoryFragment;
import games.my.cloud.feature_library.update.LibraryUpdateFragment;
import games.my.cloud.feature_onboarding.OnboardingFragment;
import games.my.cloud.feature_onboarding.OnboardingViewModel;
import games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalFragment;
import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyFragment;
import games.my.cloud.feature_player.PlayKeyCloudActivity;
import games.my.cloud.feature_tariff.picker.TariffPickerFragment;
import games.my.games.feature_settings.payment_picker.PaymentPickerFragment;
import games.my.games.feature_settings.payments.SettingsPaymentsFragment;

import java.util.Objects;

import kotlin.Pair;

import app.ui.NavigationController;

import games.my.cloud.feature_game_open.databinding.FragmentGameCardBinding;

import androidx.viewbinding.ViewBinding;

import onboarding.OnboardingEvent;

// Click listener shared by several screens; kind selects which action runs on target.
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * kind picks the branch in onClick. Kinds 1 to 15 each have a case, and every other value
     * falls to the last one, so target must be the class that branch casts to. (Kind 0 was
     * ExoPlayer's own track-selection click, over its private adapter: the library runs it.)
     */
    public final int kind;
    /**
     * Held as Object because each kind expects a different class; it is cast only inside onClick.
     */
    public final Object target;

    public ViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                final ReasonFragment fragment = (ReasonFragment) target;
                // Passes the clicked view on to onMissClicked.
                fragment.onMissClicked(v);
                break;
            }
            case 2: {
                GameCardFragment this_fragment = (GameCardFragment) target;
                // Nothing happens when there is no player or it is already playing.
                if ((this_fragment.player != null) && (!this_fragment.player.isPlaying())) {
                    ViewBinding binding = this_fragment.getBinding();
                    // A null binding throws NullPointerException here instead of the click being
                    // skipped; the same check is repeated after the binding is fetched again.
                    Objects.requireNonNull(binding);
                    View bufferingBar = ((FragmentGameCardBinding) binding).bufferingBar;
                    bufferingBar.setVisibility(View.VISIBLE);
                    this_fragment.player.setPlayWhenReady(true);
                    this_fragment.player.setPlayWhenReady(true);
                    binding = this_fragment.getBinding();
                    Objects.requireNonNull(binding);
                    View videoPlay = ((FragmentGameCardBinding) binding).videoPlay;
                    videoPlay.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                final CyleRoFragment fragment = (CyleRoFragment) target;
                // This screen's navigation is read from the navigator field, while most others use
                // getNavigation().
                final NavigationController navigation = fragment.navigator;
                final Pair[] extra = new Pair[1];
                // The target screen receives a single extra, cyleRo set to true, passed through
                // bundleOf.
                extra[0] = new Pair<>("cyleRo", Boolean.TRUE);
                navigation.navigate(R.id.action_cyleRoFragment_to_filterFragment, BundleKt.bundleOf(extra), null, null);
                break;
            }
            case 4: {
                final BraderoFragment fragment = (BraderoFragment) target;
                fragment.getNavigation().dismiss();
                break;
            }
            case 5: {
                final GameQueueFragment fragment = (GameQueueFragment) target;
                fragment.getNavigation().dismiss();
                break;
            }
            case 6: {
                final RewardFailFragment fragment = (RewardFailFragment) target;
                fragment.navigation.dismiss();
                break;
            }
            case 7: {
                final RewardSuccessFragment fragment = (RewardSuccessFragment) target;
                // Unlike the fail screen in kind 6, which only dismisses, the success screen
                // navigates to the library through a global action.
                fragment.getNavigation().navigate(R.id.action_global_libraryFragment, null, null, null);
                break;
            }
            case 8: {
                final LibraryCategoryFragment fragment = (LibraryCategoryFragment) target;
                fragment.navigation.dismiss();
                break;
            }
            case 9: {
                final LibraryUpdateFragment fragment = (LibraryUpdateFragment) target;
                // The app's own package name is used to build both store addresses, so the page
                // opened is this app's listing.
                final String appPackageName = fragment.requireContext().getPackageName();
                try {
                    // The market scheme is tried first; if no activity handles it, the
                    // ActivityNotFoundException branch opens the web address instead.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }
            case 10: {
                final OnboardingFragment fragment = (OnboardingFragment) target;
                // The page check uses the view model's own selected page, so the click acts on
                // whatever page it holds at that moment.
                final OnboardingViewModel viewModel = fragment.getViewModel();
                // On the last page complete() runs before OpenLibrary is set; any other page emits
                // NextPage instead.
                if (viewModel.isLastPage(viewModel.getSelectedPage())) {
                    viewModel.complete();
                    viewModel.getLiveData().setValue(OnboardingEvent.OpenLibrary.INSTANCE);
                } else {
                    viewModel.getLiveData().setValue(OnboardingEvent.NextPage.INSTANCE);
                }
                break;
            }
            case 11: {
                final DaldaNoFinalFragment fragment = (DaldaNoFinalFragment) target;
                fragment.getViewModel().onStayClicked();
                break;
            }
            case 12: {
                final DaldaNoMoneyFragment fragment = (DaldaNoMoneyFragment) target;
                fragment.getViewModel().onCancelConfirm();
                break;
            }
            case 13: {
                final PlayKeyCloudActivity fragment = (PlayKeyCloudActivity) target;
                // The new state is the opposite of consoleEnabled, so each click flips the
                // console. consoleEnabled is only read here, not written.
                fragment.getMenu().toggleDebugConsole(!fragment.consoleEnabled);
                break;
            }
            case 14: {
                final TariffPickerFragment fragment = (TariffPickerFragment) target;
                fragment.getNavigation().navigate(R.id.action_tariffPickerFragment_to_promoCodeFragment, null, null, null);
                break;
            }
            case 15: {
                final PaymentPickerFragment fragment = (PaymentPickerFragment) target;
                // The deletion is confirmed first and delete mode is then turned off. Kind 8 of
                // ClickActionDispatcher only leaves delete mode.
                fragment.getViewModel().onDeleteConfirm();
                fragment.setDeleteMode(false);
                break;
            }
            // Any kind outside 1 to 15 ends here.
            default: {
                // Dismisses through getNavigation(), as kinds 4 and 5 do, but the cast succeeds
                // only when target is a SettingsPaymentsFragment.
                final SettingsPaymentsFragment fragment = (SettingsPaymentsFragment) target;
                fragment.getNavigation().dismiss();
            }
        }
    }
}
