package pointer;

import java.util.List;

/** An input event: the state of each pointer at its time. */
public class InputEvent {
    public final long uptime;
    public final List<InputEventData> pointers;

    public InputEvent(long uptime, List<InputEventData> pointers) {
        this.uptime = uptime;
        this.pointers = pointers;
    }
}
