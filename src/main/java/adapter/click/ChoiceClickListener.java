/*
 * Turns every click into a call of a no-argument callback; neither the clicked view nor any item
 * is passed on, so the callback must already know what to act on.
 */
package adapter.click;

import android.view.View;

import checks.Checks;
import kotlin.jvm.functions.Function0;

public final class ChoiceClickListener implements View.OnClickListener {
    public final Function0 onChoiceClicked;

    public ChoiceClickListener(Function0 onChoiceClicked) {
        this.onChoiceClicked = onChoiceClicked;
    }

    @Override
    public final void onClick(View view) {
        Function0 onChoiceClicked = this.onChoiceClicked;
        Checks.checkNotNullParameter(onChoiceClicked, "$onChoiceClicked");
        onChoiceClicked.invoke();
    }
}
