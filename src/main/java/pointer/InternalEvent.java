package pointer;

import java.util.Map;

/** An event's changes by pointer (PointerKey to InputChange) while it is dispatched. */
public class InternalEvent {
    public final Map changes;
    public final InputEvent event;
    public boolean suppressMovementConsumption;

    public InternalEvent(Map changes, InputEvent event) {
        this.changes = changes;
        this.event = event;
    }
}
