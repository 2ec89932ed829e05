/*
 * Handles clicks for another set of screens in the same way as FragmentClickListener, with a
 * target object and kind fixed at construction and one switch in onClick. Most branches send a
 * NavigationController to a new destination or dismiss the current one, and some call a view-model
 * method. One toggles the player's virtual gamepad and one reveals a pause control on a playing
 * video. The same fragment type can appear in both listeners under different kinds with different
 * actions, so a kind number means nothing without its listener class.
 */
package app.listeners;

import android.view.View;

import app.ui.NavigationController;

import games.my.cloud.R;
import games.my.cloud.feature_game_open.game_card.GameCardFragment;
import games.my.cloud.feature_game_open.only_mail.CyleRoFragment;
import games.my.cloud.feature_game_open.popup.PopUpFragment;
import games.my.cloud.feature_game_open.reward.RewardAskFragment;
import games.my.cloud.feature_game_open.reward.RewardFailFragment;
import games.my.cloud.feature_game_open.reward.RewardNoAccessFragment;
import games.my.cloud.feature_library.LibraryFragment;
import games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalFragment;
import games.my.cloud.feature_player.PlayKeyCloudActivity;
import games.my.cloud.feature_tariff.current.TariffCurrentFragment;
import games.my.cloud.feature_tariff.picker.TariffPickerFragment;
import games.my.games.feature_settings.main.SettingsMainFragment;

import checks.Checks;

import com.google.android.exoplayer2.Player;

import games.my.cloud.feature_game_open.databinding.FragmentGameCardBinding;

/**
 * One listener serves many screens, and kind picks both the target's type and the action. A kind
 * that does not match its target throws ClassCastException only when clicked. Kinds from 14 up,
 * and kinds below 3, all go to the settings branch. (Kinds 0 to 2 were the player's and the ad
 * library's own clicks on their private views, which those libraries run.)
 */
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; these kind numbers are separate from FragmentClickListener's
     * numbering.
     */
    public final int kind;
    public final Object target;

    public NavigationClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The kind selects which target handles the click.
        switch (kind) {
            case 3:
                GameCardFragment fragment = (GameCardFragment) target;
                int i = GameCardFragment.UNSET;
                Checks.checkNotNullParameter(fragment, "this$0");
                Player player = fragment.player;
                // Nothing happens unless a player exists and is playing; then videoPause is set
                // VISIBLE (0) only if it is currently GONE (8), so a click while it is already
                // shown or INVISIBLE leaves it unchanged.
                if (player != null && player.isPlaying()) {
                    FragmentGameCardBinding binding = (FragmentGameCardBinding) fragment.getBinding();
                    Checks.checkNotNull(binding);
                    boolean pauseGone;
                    if (binding.videoPause.getVisibility() == 8) {
                        pauseGone = true;
                    } else {
                        pauseGone = false;
                    }

                    if (pauseGone) {
                        binding = (FragmentGameCardBinding) fragment.getBinding();
                        Checks.checkNotNull(binding);
                        binding.videoPause.setVisibility(0);
                    }
                }
                break;
            case 4:
                CyleRoFragment fragment1 = (CyleRoFragment) target;
                int defaultInt = CyleRoFragment.DEFAULT_INT;
                Checks.checkNotNullParameter(fragment1, "this$0");
                // The controller for this screen is read from the navigator field; if it is unset,
                // the helper call reports it as navigation and throw null ends the branch before
                // navigate.
                NavigationController navigation = fragment1.navigator;
                if (navigation == null) {
                    Checks.throwUninitializedPropertyAccessException("navigation");
                    throw null;
                }

                navigation.navigate(R.id.action_cyleRoFragment_to_tariffPickerFragment, null, null, null);
                break;
            case 5:
                PopUpFragment popUpFragment = (PopUpFragment) target;
                int popUpInit = PopUpFragment.DEFAULT_INDEX;
                Checks.checkNotNullParameter(popUpFragment, "this$0");
                // Dismisses the popup screen; an unset navigation field ends the branch the same
                // way as in kind 4.
                NavigationController popUpNavigation = popUpFragment.navigation;
                if (popUpNavigation == null) {
                    Checks.throwUninitializedPropertyAccessException("navigation");
                    throw null;
                }

                popUpNavigation.dismiss();
                break;
            case 6:
                RewardAskFragment askFragment = (RewardAskFragment) target;
                int askInit = RewardAskFragment.DEFAULT_INT;
                Checks.checkNotNullParameter(askFragment, "this$0");
                NavigationController askNavigation = askFragment.getNavigation();
                // Kind 7 of FragmentClickListener uses the same fragment type but goes to the
                // tariff picker instead of the reward load screen.
                askNavigation.navigate(R.id.action_rewardAskFragment_to_rewardLoadFragment, null, null, null);
                break;
            // Both reward outcome screens lead to the library, kind 7 through the global action
            // and kind 8 through a direct action from the no-access screen.
            case 7:
                RewardFailFragment failFragment = (RewardFailFragment) target;
                int failInit = RewardFailFragment.DEFAULT_CODE;
                Checks.checkNotNullParameter(failFragment, "this$0");
                NavigationController failNavigation = failFragment.navigation;
                if (failNavigation == null) {
                    Checks.throwUninitializedPropertyAccessException("navigation");
                    throw null;
                }

                failNavigation.navigate(R.id.action_global_libraryFragment, null, null, null);
                break;
            case 8:
                RewardNoAccessFragment noAccessFragment = (RewardNoAccessFragment) target;
                int noAccessInit = RewardNoAccessFragment.DEFAULT_CODE;
                Checks.checkNotNullParameter(noAccessFragment, "this$0");
                NavigationController noAccessNavigation = noAccessFragment.navigation;
                if (noAccessNavigation == null) {
                    Checks.throwUninitializedPropertyAccessException("navigation");
                    throw null;
                }

                noAccessNavigation.navigate(R.id.action_rewardNoAccessFragment_to_libraryFragment, null, null, null);
                break;
            case 9:
                LibraryFragment libraryFragment = (LibraryFragment) target;
                int libraryInit = LibraryFragment.INITIAL_INDEX;
                Checks.checkNotNullParameter(libraryFragment, "this$0");
                NavigationController libraryNavigation = libraryFragment.getNavigation();
                // Uses the global library action, while FragmentClickListener kind 9 on the same
                // fragment type opens the filter screen.
                libraryNavigation.navigate(R.id.action_global_libraryFragment, null, null, null);
                break;
            case 10:
                DaldaNoFinalFragment fragment2 = (DaldaNoFinalFragment) target;
                // Confirms the cancellation through the view model; no navigation happens in this
                // branch.
                fragment2.getViewModel().onCancelConfirm();
                break;
            case 11:
                PlayKeyCloudActivity activity = (PlayKeyCloudActivity) target;
                int no_flags = PlayKeyCloudActivity.NO_FLAGS;
                Checks.checkNotNullParameter(activity, "this$0");
                // Asks the menu for the opposite of the activity's current gamepadEnabled value,
                // so repeated clicks alternate; this branch reads the flag but does not write it.
                activity.getMenu().toggleVirtualGamepad(!activity.gamepadEnabled);
                break;
            case 12:
                TariffCurrentFragment tariffFragment = (TariffCurrentFragment) target;
                int tariffInit = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(tariffFragment, "this$0");
                // As in FragmentClickListener kind 12, the isTablet resource picks an action from
                // the settings main screen or from the current tariff screen, here ending at the
                // tariff picker.
                if (tariffFragment.getResources().getBoolean(R.bool.isTablet)) {
                    NavigationController tabletNavigation = tariffFragment.getNavigation();
                    tabletNavigation.navigate(R.id.action_settingsMainFragment_to_tariffPickerFragment, null, null, null);
                } else {
                    NavigationController phoneNavigation = tariffFragment.getNavigation();
                    phoneNavigation.navigate(R.id.action_tariffCurrentFragment_to_tariffPickerFragment, null, null, null);
                }
                break;
            case 13:
                TariffPickerFragment pickerFragment = (TariffPickerFragment) target;
                int pickerInit = TariffPickerFragment.DEFAULT_INDEX;
                Checks.checkNotNullParameter(pickerFragment, "this$0");
                pickerFragment.getViewModel().onBuyHourClicked();
                break;
            default:
                SettingsMainFragment settingsFragment = (SettingsMainFragment) target;
                Checks.checkNotNullParameter(settingsFragment, "this$0");
                // Selects the item keyed "PROFILE" in the settings view model; every kind without
                // its own case also lands here.
                settingsFragment.getViewModel().selectItem("PROFILE");
        }
    }
}
