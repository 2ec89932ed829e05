package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.my.target.e0_2;
import com.my.target.w0_2;

import games.my.cloud.feature_feedback.reason.ReasonFragment;
import games.my.cloud.feature_game_open.bradero.BraderoFragment;
import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyFragment;
import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherFragment;
import games.my.cloud.feature_tariff.back_to_hour.BackToHourFragment;
import games.my.games.feature_settings.payment_picker.PaymentPickerFragment;
import games.my.games.feature_settings.profile.ProfileFragment;
import games.my.games.feature_settings.promocode.PromoCodeFragment;

import java.util.Objects;

// Click listener shared by several screens; kind selects which action runs on target.
public final class ClickActionDispatcher implements View.OnClickListener {

    /**
     * Kinds 0 to 9 each have a case, and any other kind falls to the PromoCodeFragment branch, so
     * target must match that cast.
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
            case 0: {
                StyledPlayerControlView.j_2 trackSelectionAdapter = (StyledPlayerControlView.j_2) target;
                DefaultTrackSelector trackSelector = trackSelectionAdapter.this$0$.G0;
                // D0.dismiss() is reached only when a track selector exists.
                if (trackSelector != null) {
                    DefaultTrackSelector.d_2 parameters = trackSelector.d().a();
                    // Each listed renderer index gets both e and g(index, true) before the
                    // parameters are applied once.
                    for (int i = 0; i < trackSelectionAdapter.a.size(); i++) {
                        int rendererIndex = trackSelectionAdapter.a.get(i);
                        parameters.e(rendererIndex);
                        parameters.g(rendererIndex, true);
                    }
                    Objects.requireNonNull(trackSelectionAdapter.this$0$.G0);
                    trackSelectionAdapter.this$0$.G0.i(parameters);
                    trackSelectionAdapter.this$0$.D0.dismiss();
                }
                break;
            }
            case 1: {
                com.my.target.b_2.a_2 fullscreenButtonClickListener = ((com.my.target.h_2) target).r;
                // The listener field may be null, and the click is then a no-op. A held listener
                // that is not a w0_2.d_2 throws ClassCastException.
                if (fullscreenButtonClickListener != null) {
                    ((w0_2.d_2) fullscreenButtonClickListener).c();
                }
                break;
            }
            case 2: {
                e0_2.a_2 unmuteButtonClickListener = ((com.my.target.n_2) target).A;
                // The click is ignored while no unmute listener is set.
                if (unmuteButtonClickListener != null) {
                    unmuteButtonClickListener.b();
                }
                break;
            }
            case 3: {
                final ReasonFragment fragment = (ReasonFragment) target;
                ReasonFragment.onSubmitClicked(fragment, v);
                break;
            }
            case 4: {
                final BraderoFragment fragment = (BraderoFragment) target;
                BraderoFragment.onActionClicked(fragment, v);
                break;
            }
            case 5: {
                final DaldaNoMoneyFragment fragment = (DaldaNoMoneyFragment) target;
                fragment.getNavigation().dismiss();
                fragment.getNavigation().dismiss();
                break;
            }
            case 6: {
                final DaldaNoOtherFragment fragment = (DaldaNoOtherFragment) target;
                DaldaNoOtherFragment.onActionClicked(fragment, v);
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
                // Only clears the loading state; no navigation happens here.
                fragment.setLoading(false);
                break;
            }
            case 9: {
                final ProfileFragment fragment = (ProfileFragment) target;
                fragment.navigation.dismiss();
                break;
            }
            default: {
                final PromoCodeFragment fragment = (PromoCodeFragment) target;
                PromoCodeFragment.onActionClicked(fragment, v);
            }
        }
    }
}
