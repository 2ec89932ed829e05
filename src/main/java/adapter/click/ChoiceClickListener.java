package adapter.click;

import android.view.View;

import checks.Checks;
import functions.NoArgFunction;

public final class ChoiceClickListener implements View.OnClickListener {
    public final NoArgFunction onChoiceClicked;

    public ChoiceClickListener(NoArgFunction onChoiceClicked) {
        this.onChoiceClicked = onChoiceClicked;
    }

    @Override
    public final void onClick(View view) {
        NoArgFunction onChoiceClicked = this.onChoiceClicked;
        // A null callback is only detected when a click arrives, not when the listener is built.
        Checks.requireNotNullParam(onChoiceClicked, "$onChoiceClicked");
        onChoiceClicked.invoke();
    }
}
