/*
 * Keeps TariffBuyFragment.userTouched in step with touches on the view it is set on.
 */
package app.tariff;

import android.view.MotionEvent;
import android.view.View;

import games.my.cloud.feature_tariff.buy.TariffBuyFragment;

import checks.Checks;

// Marks the fragment as touched on ACTION_DOWN and releases it on ACTION_UP / ACTION_CANCEL.
public final class TariffTouchListener implements View.OnTouchListener {

    public final TariffBuyFragment fragment;

    public TariffTouchListener(TariffBuyFragment tariffBuyFragment) {
        this.fragment = tariffBuyFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TariffBuyFragment fragment = this.fragment;
        int i = TariffBuyFragment.NO_STATE;
        Checks.checkNotNullParameter(fragment, "this$0");
        int action = motionEvent.getAction();
        // Returning true on DOWN (0) makes the view receive the rest of the gesture. UP (1) and
        // CANCEL (3) clear the flag. Other actions, such as MOVE, leave it as is and return false.
        if (action != 0) {
            if (action == 1 || action == 3) {
                fragment.userTouched = false;
                return false;
            }
        } else {
            fragment.userTouched = true;
            return true;
        }
        return false;
    }
}
