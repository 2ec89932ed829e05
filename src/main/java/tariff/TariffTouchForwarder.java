/*
 * Redirects touches from a view to the fragment's hour list. Each event keeps its x position, has
 * its y moved to one pixel below the list's top, and is then dispatched to the list.
 */
package tariff;

import android.view.MotionEvent;
import android.view.View;

import checks.Checks;

import games.my.cloud.feature_tariff.picker.TariffPickerFragment;

import databinding.FragmentTariffPickerBinding;

/**
 * Forwards touches to the hour list, keeping the horizontal position and moving them onto the list's top edge.
 */
public final class TariffTouchForwarder implements View.OnTouchListener {

    public final TariffPickerFragment fragment;

    public TariffTouchForwarder(TariffPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        TariffPickerFragment self = fragment;
        int ignored = TariffPickerFragment.DEFAULT_INDEX;
        Checks.checkNotNullParameter(self, "this$0");
        float preservedX = event.getX();
        Checks.checkNotNull(self.getBinding());
        // The event object itself is changed, so later handlers of the same event see the new
        // coordinates. getTop is measured in the list's parent, and the +1 keeps y just inside the
        // top edge.
        event.setLocation(
                preservedX,
                ((FragmentTariffPickerBinding) self.getBinding()).hourList.getTop() + 1f
        );
        Checks.checkNotNull(self.getBinding());
        ((FragmentTariffPickerBinding) self.getBinding()).hourList.dispatchTouchEvent(event);
        // Returning true consumes the touch, so the source view takes no further action on it.
        return true;
    }

}
