package pointer;

import java.util.List;

/** One pointer of an input event. Positions are packed offsets (x in the high 32 bits as float bits). */
public class InputEventData {
    public final long id;
    public final long uptime;
    public final long positionOnScreen;
    public final long position;
    public final boolean down;
    public final int type;
    public final List historical;
    public final long scrollDelta;

    public InputEventData(long id, long uptime, long positionOnScreen, long position, boolean down, int type, List historical, long scrollDelta) {
        this.id = id;
        this.uptime = uptime;
        this.positionOnScreen = positionOnScreen;
        this.position = position;
        this.down = down;
        this.type = type;
        this.historical = historical;
        this.scrollDelta = scrollDelta;
    }
}
