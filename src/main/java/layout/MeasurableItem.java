package layout;

import androidx.compose.ui.layout.Placeable;

/** A child to measure under packed constraints, with the parent data its modifiers set. */
public interface MeasurableItem {
    Placeable measure(long constraints);

    Object getParentData();
}
