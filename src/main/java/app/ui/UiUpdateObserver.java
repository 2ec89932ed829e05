/*
 * Routes each observed value to one of eleven branches, chosen by the kind fixed at construction,
 * and writes it into the matching screen's views, list adapter, navigation result or view model.
 * It has the same shape as UiStateObserver: it holds one fragment and one kind, casts both per
 * branch, and sends any kind outside 0 to 9 to the payments history branch. Unlike UiStateObserver
 * it has no try block, so only unchecked exceptions can leave onChanged.
 */
package app.ui;

import android.text.Spannable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import games.my.cloud.R;
import games.my.cloud.base.BaseComposeModalDialog;
import games.my.cloud.feature_feedback.reason.ReasonFragment;
import games.my.cloud.feature_game_open.queue.GameQueueFragment;
import games.my.cloud.feature_onboarding.OnboardingFragment;
import games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalFragment;
import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyFragment;
import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebFragment;
import games.my.cloud.feature_tariff.picker.TariffPickerFragment;
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment;
import games.my.games.feature_settings.main.SettingsMainFragment;
import games.my.games.feature_settings.payments.SettingsPaymentsFragment;

import java.util.List;

import views.FocusUtils;
import databinding.FragmentTariffPickerBinding;
import games.my.cloud.feature_tariff.databinding.FragmentTariffTypePickerBinding;
import games.my.cloud.feature_onboarding.databinding.FragmentOnboardingBinding;
import games.my.cloud.feature_feedback.adapters.FeedbackTagAdapter;
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelFinalBinding;
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelMoneyBinding;
import adapters.SettingsMainAdapter;
import games.my.games.feature_settings.databinding.FragmentSettingsMainBinding;
import checks.Checks;
import games.my.games.feature_settings.databinding.FragmentPaymentsHistoryBinding;
import games.my.cloud.feature_game_open.databinding.FragmentQueueBinding;

/**
 * Uses the raw Observer type so branches can take Boolean, String, Spannable, List or UiState
 * values. A mismatch between kind, fragment and value fails at the casts.
 */
public final class UiUpdateObserver implements Observer {

    /**
     * Picks the branch. It must agree with the fragment's class, since each branch casts fragment
     * to exactly one type.
     */
    public final int kind;
    public final Object fragment;

    /**
     * Pairs the fragment with its kind without checking them; the first value received is what
     * exposes a wrong pairing.
     */
    public UiUpdateObserver(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        switch (kind) {
            case 0: {
                ((BaseComposeModalDialog) fragment).bindState((UiState) o);
                break;
            }
            case 1: {
                ReasonFragment fragment = ((ReasonFragment) this.fragment);
                List it = (List) o;
                final int UNSET_VALUE = ReasonFragment.UNSET_VALUE;
                Checks.checkNotNullParameter(fragment, "this$0");
                FeedbackTagAdapter feedbackTagAdapter = (FeedbackTagAdapter) ((games.my.cloud.feature_feedback.databinding.FragmentFeedbackReasonBinding) fragment.getBinding()).tagList.getAdapter();
                Checks.checkNotNullExpressionValue(it, "it");
                // The list adapter compares the new list with the shown one and redraws the changes.
                feedbackTagAdapter.submitList(it);
                break;
            }
            case 2: {
                GameQueueFragment fragment = ((GameQueueFragment) this.fragment);
                Boolean it = (Boolean) o;
                final int DEFAULT_GAME_ID = GameQueueFragment.DEFAULT_GAME_ID;
                Checks.checkNotNullParameter(fragment, "this$0");
                Checks.checkNotNullExpressionValue(it, "it");
                // True selects the paid description and false the free one. The return in the true
                // path ends onChanged just as break would.
                if (it) {
                    ((FragmentQueueBinding) fragment.getBinding()).titleText.setText(R.string.game_queue_description_paid);
                    return;
                }
                ((FragmentQueueBinding) fragment.getBinding()).titleText.setText(R.string.game_queue_description_free);
                break;
            }
            case 3: {
                OnboardingFragment fragment = ((OnboardingFragment) this.fragment);
                String it = (String) o;
                final int INITIAL_POSITION = OnboardingFragment.INITIAL_POSITION;
                Checks.checkNotNullParameter(fragment, "this$0");
                ((FragmentOnboardingBinding) fragment.getBinding()).actionNext.setText(it);
                break;
            }
            case 4: {
                DaldaNoFinalFragment fragment = ((DaldaNoFinalFragment) this.fragment);
                Boolean it = (Boolean) o;
                Checks.checkNotNullParameter(fragment, "this$0");
                ((FragmentPlanCancelFinalBinding) fragment.getBinding()).actionStay.setEnabled(!it);
                ((FragmentPlanCancelFinalBinding) fragment.getBinding()).actionCancelConfirm.setEnabled(!it);
                ProgressBar loading = ((FragmentPlanCancelFinalBinding) fragment.getBinding()).loading;
                Checks.checkNotNullExpressionValue(loading, "binding.loading");
                FocusUtils.setVisible(loading, it);
                break;
            }
            case 5: {
                DaldaNoMoneyFragment fragment = ((DaldaNoMoneyFragment) this.fragment);
                Spannable it = (Spannable) o;
                Checks.checkNotNullParameter(fragment, "this$0");
                ((FragmentPlanCancelMoneyBinding) fragment.getBinding()).header.setText(it);
                break;
            }
            case 6: {
                BuyOnWebFragment fragment = (BuyOnWebFragment) this.fragment;
                // Only a true result is reported back and handed to the view model; a null value
                // fails on unboxing.
                if ((Boolean) o) {
                    // The result key is filed under the buyOnWebFragment destination id, and the
                    // view model is told only after it has been set.
                    fragment.navigation.setResult(R.id.buyOnWebFragment, "KEY_ADD_SUCCESS");
                    fragment.provideViewModel().onReturnFromWebView();
                }
                break;
            }
            case 7: {
                TariffPickerFragment fragment = ((TariffPickerFragment) this.fragment);
                Boolean it = (Boolean) o;
                final int DEFAULT_INDEX = TariffPickerFragment.DEFAULT_INDEX;
                Checks.checkNotNullParameter(fragment, "this$0");
                CircularProgressIndicator loader = ((FragmentTariffPickerBinding) fragment.getBinding()).loader;
                Checks.checkNotNullExpressionValue(loader, "binding.loader");
                Checks.checkNotNullExpressionValue(it, "it");
                // The loader and its background share the value, so they always appear and
                // disappear together.
                FocusUtils.setVisible(loader, it);
                View loaderBg = ((FragmentTariffPickerBinding) fragment.getBinding()).loaderBg;
                Checks.checkNotNullExpressionValue(loaderBg, "binding.loaderBg");
                FocusUtils.setVisible(loaderBg, it);
                break;
            }
            case 8: {
                TariffTypePickerFragment fragment = ((TariffTypePickerFragment) this.fragment);
                String it = (String) o;
                final int INITIAL_VALUE = TariffTypePickerFragment.DEFAULT_INDEX;
                Checks.checkNotNullParameter(fragment, "this$0");
                ((FragmentTariffTypePickerBinding) fragment.getBinding()).description.setText(it);
                break;
            }
            case 9: {
                SettingsMainFragment fragment = ((SettingsMainFragment) this.fragment);
                List it = (List) o;
                Checks.checkNotNullParameter(fragment, "this$0");
                SettingsMainAdapter settingsMainAdapter = (SettingsMainAdapter) ((FragmentSettingsMainBinding) fragment.getBinding()).settingsList.getAdapter();
                Checks.checkNotNullExpressionValue(it, "it");
                // The list adapter compares the new list with the shown one and redraws the changes.
                settingsMainAdapter.submitList(it);
                break;
            }
            // Every kind outside 0 to 9 lands here, including negative numbers.
            default: {
                SettingsPaymentsFragment fragment = ((SettingsPaymentsFragment) this.fragment);
                Boolean it = (Boolean) o;
                final int INITIAL_VALUE = SettingsPaymentsFragment.INITIAL_VALUE;
                Checks.checkNotNullParameter(fragment, "this$0");
                TextView emptyTitle = ((FragmentPaymentsHistoryBinding) fragment.getBinding()).emptyTitle;
                Checks.checkNotNullExpressionValue(emptyTitle, "binding.emptyTitle");
                Checks.checkNotNullExpressionValue(it, "it");
                // True means the history is empty: the title and image show, and the action and
                // the list hide. False shows the list instead.
                FocusUtils.setVisible(emptyTitle, it);
                ImageView emptyImage = ((FragmentPaymentsHistoryBinding) fragment.getBinding()).emptyImage;
                Checks.checkNotNullExpressionValue(emptyImage, "binding.emptyImage");
                FocusUtils.setVisible(emptyImage, it);
                View emptyAction = ((FragmentPaymentsHistoryBinding) fragment.getBinding()).emptyAction;
                // emptyAction may be null in this binding and is then skipped. The other views are
                // always present and are required by the checks.
                if (emptyAction != null) {
                    FocusUtils.setVisible(emptyAction, !it);
                }
                RecyclerView sessionsList = ((FragmentPaymentsHistoryBinding) fragment.getBinding()).sessionsList;
                Checks.checkNotNullExpressionValue(sessionsList, "binding.sessionsList");
                FocusUtils.setVisible(sessionsList, !it);
                break;
            }
        }
    }
}
