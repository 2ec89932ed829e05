/*
 * Holds one pointer's current and previous uptime, position and pressed state, plus consumed
 * flags, type, historical samples and scroll delta. Every field is final, but the flags inside
 * consumed can still be set.
 */
package pointer;

import java.util.List;

/** A pointer's change between the previous event and this one. The last argument is unused. */
public class InputChange {
    public final long id;
    public final long uptime;
    public final long position;
    /**
     * After the final pass, HitNode drops the pointer from its ids when this is false.
     */
    public final boolean pressed;
    public final long previousUptime;
    public final long previousPosition;
    public final boolean previousPressed;
    public final ConsumedFlags consumed;
    public final int type;
    public final List historical;
    public final long scrollDelta;

    public InputChange(long id, long uptime, long position, boolean pressed, long previousUptime, long previousPosition,
                       boolean previousPressed, ConsumedFlags consumed, int type, List historical, long scrollDelta, Object marker) {
        this.id = id;
        this.uptime = uptime;
        this.position = position;
        this.pressed = pressed;
        this.previousUptime = previousUptime;
        this.previousPosition = previousPosition;
        this.previousPressed = previousPressed;
        this.consumed = consumed;
        this.type = type;
        this.historical = historical;
        this.scrollDelta = scrollDelta;
    }
}
