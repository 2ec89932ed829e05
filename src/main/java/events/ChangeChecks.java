package events;

import pointer.InputChange;

public final class ChangeChecks {

    private ChangeChecks() {
    }

    /** The pointer went down in this change, and no handler consumed that. */
    public static boolean isChangedToDown(InputChange change) {
        return !change.consumed.downChange && !change.previousPressed && change.pressed;
    }
}
