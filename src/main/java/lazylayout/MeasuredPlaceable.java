package lazylayout;

import androidx.compose.ui.layout.Placeable;

/** A measured item's placeable with its parent data. */
public class MeasuredPlaceable {
    public final Placeable placeable;
    public final Object parentData;

    public MeasuredPlaceable(Placeable placeable, Object parentData) {
        this.placeable = placeable;
        this.parentData = parentData;
    }
}
