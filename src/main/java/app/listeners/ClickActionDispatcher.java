package app.listeners;

import android.view.View;

import games.my.cloud.feature_feedback.reason.ReasonFragment;
import games.my.cloud.feature_game_open.bradero.BraderoFragment;
import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyFragment;
import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherFragment;
import games.my.cloud.feature_tariff.back_to_hour.BackToHourFragment;
import games.my.games.feature_settings.payment_picker.PaymentPickerFragment;
import games.my.games.feature_settings.profile.ProfileFragment;
import games.my.games.feature_settings.promocode.PromoCodeFragment;

// Click listener shared by several screens; kind selects which action runs on target.
public final class ClickActionDispatcher implements View.OnClickListener {

    /**
     * Kinds 3 to 9 each have a case, and any other kind falls to the PromoCodeFragment branch, so
     * target must match that cast. (Kinds 0 to 2 were the ad and player libraries' own clicks, over
     * their private views: ExoPlayer's track selection, myTarget's fullscreen and unmute buttons.)
     */
    public final int kind;
    public final Object target;

    public ClickActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3: {
                final ReasonFragment fragment = (ReasonFragment) target;
                fragment.onSendClicked(v);
                break;
            }
            case 4: {
                final BraderoFragment fragment = (BraderoFragment) target;
                fragment.getViewModel().buyOverlimit();
                break;
            }
            case 5: {
                final DaldaNoMoneyFragment fragment = (DaldaNoMoneyFragment) target;
                fragment.getNavigation().dismiss();
                break;
            }
            case 6: {
                final DaldaNoOtherFragment fragment = (DaldaNoOtherFragment) target;
                ((games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherViewModel) fragment.getViewModel()).onSendMessage(fragment.requireArguments().getInt("ARG_CODE"));
                break;
            }
            case 7: {
                final BackToHourFragment fragment = (BackToHourFragment) target;
                // The confirm result is stored under KEY_CONFIRM before the screen is dismissed.
                fragment.getNavigation().setResultValue("KEY_CONFIRM", Boolean.TRUE);
                fragment.getNavigation().dismiss();
                break;
            }
            case 8: {
                final PaymentPickerFragment fragment = (PaymentPickerFragment) target;
                // Only leaves the delete mode; no navigation happens here.
                fragment.setDeleteMode(false);
                break;
            }
            case 9: {
                final ProfileFragment fragment = (ProfileFragment) target;
                fragment.eventHelper.dismiss();
                break;
            }
            default: {
                final PromoCodeFragment fragment = (PromoCodeFragment) target;
                fragment.onApplyClick(v);
            }
        }
    }
}
