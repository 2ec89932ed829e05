package pointer;

import java.util.HashMap;
import java.util.Map;

/** Keeps each pressed pointer's last data, to turn the next event into changes. */
public class ChangeProducer {
    public final Map<PointerKey, PointerData> previousData = new HashMap<>();

    public static class PointerData {
        public final long uptime;
        public final long positionOnScreen;
        public final boolean down;
        public final int type;

        /** The last argument is unused. */
        public PointerData(long uptime, long positionOnScreen, boolean down, int type, Object marker) {
            this.uptime = uptime;
            this.positionOnScreen = positionOnScreen;
            this.down = down;
            this.type = type;
        }
    }
}
