/*
 * Handles clicks for several unrelated screens through one listener class. The constructor stores
 * a target object and an integer kind, and onClick switches on kind, casts the target to the type
 * that branch expects and runs one action there. These actions are a view-model call, a navigation
 * step, a dismissal or a change to the player activity's menu views. The pairing of kind and
 * target is fixed at construction and checked only by the cast when a click arrives.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.transition.TransitionManager;

import app.ui.NavigationController;

import binding.LayoutBinding;

import games.my.cloud.R;
import games.my.cloud.feature_feedback.eval.EvaluateFragment;
import games.my.cloud.feature_feedback.other.FeedbackOtherFragment;
import games.my.cloud.feature_game_open.reward.RewardAskFragment;
import games.my.cloud.feature_game_open.reward.RewardFailFragment;
import games.my.cloud.feature_library.LibraryFragment;
import games.my.cloud.feature_player.PlayKeyCloudActivity;
import games.my.cloud.feature_tariff.back_to_hour.BackToHourFragment;
import games.my.cloud.feature_tariff.current.TariffCurrentFragment;
import games.my.cloud.feature_tariff.picker.TariffPickerFragment;
import games.my.games.feature_settings.payments.SettingsPaymentsDetailsFragment;
import games.my.games.feature_settings.promocode.PromoCodeFragment;
import games.my.games.feature_settings.sessions.SettingsSessionsFragment;

import checks.Checks;

import utils.ContextExtensions;

/**
 * Same dispatch scheme as the other click listener, with its own kind numbering. Kinds 5 to 15 are
 * explicit, and every other value is treated as a sessions screen. (Kinds 0 to 4 were the player's
 * and the ad library's own clicks on their private views, which those libraries run.)
 */
public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Fixed selector for the branch in onClick; it must agree with the runtime type of target, or
     * the cast in that branch throws ClassCastException on the first click.
     */
    public final int kind;
    /**
     * The screen the click acts on, held as Object so one class can serve every kind.
     */
    public final Object target;

    public FragmentClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The kind selects which target handles the click.
        switch (kind) {
            case 5:
                EvaluateFragment.onMissClick((EvaluateFragment) target, view);
                break;
            case 6:
                ((FeedbackOtherFragment) target).getViewModel().onSendClicked();
                break;
            // Clears the view model's ready flag before moving on to the tariff picker.
            case 7:
                RewardAskFragment askFragment = (RewardAskFragment) target;
                int askInit = RewardAskFragment.DEFAULT_INT;
                Checks.checkNotNullParameter(askFragment, "this$0");
                askFragment.getViewModel().setReady(false);
                NavigationController askNavigation = askFragment.getNavigation();
                // NavigationClickListener kind 6 uses the same fragment type but goes to the
                // reward load screen instead.
                askNavigation.navigate(R.id.action_rewardAskFragment_to_tariffPickerFragment, null, null, null);
                break;
            case 8:
                ((RewardFailFragment) target).onEmailClick();
                break;
            case 9:
                LibraryFragment libraryFragment = (LibraryFragment) target;
                int libraryInit = LibraryFragment.INITIAL_INDEX;
                Checks.checkNotNullParameter(libraryFragment, "this$0");
                NavigationController libraryNavigation = libraryFragment.getNavigation();
                libraryNavigation.navigate(R.id.action_global_filterFragment, null, null, null);
                break;
            case 10:
                PlayKeyCloudActivity activity = (PlayKeyCloudActivity) target;
                int no_flags = PlayKeyCloudActivity.NO_FLAGS;
                Checks.checkNotNullParameter(activity, "this$0");
                LayoutBinding menuBinding = activity.binding;
                Checks.checkNotNull(menuBinding);
                // imageFourth being VISIBLE (0) is taken as the sign that the menu items are
                // already showing.
                boolean quitVisible;
                if (menuBinding.imageFourth.getVisibility() == 0) {
                    quitVisible = true;
                } else {
                    quitVisible = false;
                }

                // An open menu is closed; otherwise its items are shown.
                if (quitVisible) {
                    activity.updateMenuVisibility();
                } else {
                    // Each step re-reads activity.binding and checks it again before use;
                    // imageSecond is turned 180 degrees and the first, third, fourth and fifth
                    // images are set VISIBLE.
                    menuBinding = activity.binding;
                    Checks.checkNotNull(menuBinding);
                    // The delayed transition must start before the rotation and visibility changes
                    // below, so they animate together within contentLayout instead of applying
                    // instantly.
                    TransitionManager.beginDelayedTransition(menuBinding.contentLayout, null);
                    menuBinding = activity.binding;
                    Checks.checkNotNull(menuBinding);
                    menuBinding.imageSecond.setRotation(180.0F);
                    menuBinding = activity.binding;
                    Checks.checkNotNull(menuBinding);
                    menuBinding.imageFourth.setVisibility(0);
                    menuBinding = activity.binding;
                    Checks.checkNotNull(menuBinding);
                    menuBinding.imageThird.setVisibility(0);
                    menuBinding = activity.binding;
                    Checks.checkNotNull(menuBinding);
                    menuBinding.imageFirst.setVisibility(0);
                    menuBinding = activity.binding;
                    Checks.checkNotNull(menuBinding);
                    menuBinding.imageFifth.setVisibility(0);
                }
                break;
            case 11:
                BackToHourFragment backFragment = (BackToHourFragment) target;
                int backInit = BackToHourFragment.DEFAULT_VALUE;
                Checks.checkNotNullParameter(backFragment, "this$0");
                NavigationController backNavigation = backFragment.getNavigation();
                // Closes the current screen rather than navigating forward; kind 13 does the same
                // for the tariff picker.
                backNavigation.dismiss();
                break;
            case 12:
                TariffCurrentFragment tariffFragment = (TariffCurrentFragment) target;
                int tariffInit = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(tariffFragment, "this$0");
                // The isTablet boolean resource chooses between two action ids, one starting from
                // settingsMainFragment and one from tariffCurrentFragment; both end at
                // daldaNoMainFragment.
                if (tariffFragment.getResources().getBoolean(R.bool.isTablet)) {
                    NavigationController tabletNavigation = tariffFragment.getNavigation();
                    tabletNavigation.navigate(R.id.action_settingsMainFragment_to_daldaNoMainFragment, null, null, null);
                } else {
                    NavigationController phoneNavigation = tariffFragment.getNavigation();
                    phoneNavigation.navigate(R.id.action_tariffCurrentFragment_to_daldaNoMainFragment, null, null, null);
                }
                break;
            case 13:
                TariffPickerFragment pickerFragment = (TariffPickerFragment) target;
                int pickerInit = TariffPickerFragment.DEFAULT_INDEX;
                Checks.checkNotNullParameter(pickerFragment, "this$0");
                NavigationController pickerNavigation = pickerFragment.getNavigation();
                pickerNavigation.dismiss();
                break;
            case 14:
                SettingsPaymentsDetailsFragment paymentsFragment = (SettingsPaymentsDetailsFragment) target;
                Checks.checkNotNullParameter(paymentsFragment, "this$0");
                // On tablets the screen is removed by popping the parent fragment manager's back
                // stack; on phones the navigation field is dismissed instead.
                if (paymentsFragment.getResources().getBoolean(R.bool.isTablet)) {
                    FragmentManager fragmentManager = paymentsFragment.getParentFragmentManager();
                    fragmentManager.popBackStack();
                } else {
                    NavigationController paymentsNavigation = paymentsFragment.navigation;
                    if (paymentsNavigation == null) {
                        Checks.throwUninitializedPropertyAccessException("navigation");
                        // throw null only runs if the helper call returns, and then raises a
                        // NullPointerException, so dismiss is never reached with an unset
                        // navigation.
                        throw null;
                    }

                    paymentsNavigation.dismiss();
                }
                break;
            case 15:
                PromoCodeFragment promoFragment = (PromoCodeFragment) target;
                Checks.checkNotNullParameter(promoFragment, "this$0");
                FragmentActivity promoActivity = promoFragment.getActivity();
                // getActivity returns null once the fragment is detached, so the keyboard is
                // hidden only while an activity exists; the dismissal below runs either way.
                if (promoActivity != null) {
                    ContextExtensions.hideKeyboard(promoActivity, null);
                }

                promoFragment.navigation.dismiss();
                break;
            default:
                SettingsSessionsFragment sessionsFragment = (SettingsSessionsFragment) target;
                Checks.checkNotNullParameter(sessionsFragment, "this$0");
                // For this branch the controller comes from the screenEventHandler field, and an
                // unset field is reported under the name navigation.
                NavigationController sessionsNavigation = sessionsFragment.screenEventHandler;
                if (sessionsNavigation == null) {
                    Checks.throwUninitializedPropertyAccessException("navigation");
                    throw null;
                }

                sessionsNavigation.dismiss();
        }
    }
}
