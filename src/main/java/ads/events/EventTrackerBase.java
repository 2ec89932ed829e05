/*
 * Forwards tracking events to the d_2 held in tracker, stamping each one with
 * System.currentTimeMillis() at the moment of the call; subclasses choose the event type and the
 * optional parameter map.
 */
package ads.events;

import com.ironsource.mediationsdk.adunit.b.b_2;
import com.ironsource.mediationsdk.adunit.b.d_2;

import java.util.Map;
import java.util.Objects;

public abstract class EventTrackerBase {
    public final d_2 tracker;

    public final void sendEvent(b_2 eventType) {
        d_2 tracker = this.tracker;
        // The constructor accepts null, so a missing tracker only shows up here, as a
        // NullPointerException at send time.
        Objects.requireNonNull(tracker);
        tracker.b(eventType, null, System.currentTimeMillis());
    }

    public final void sendEventWithParams(b_2 eventType, Map<String, Object> params) {
        d_2 tracker = this.tracker;
        Objects.requireNonNull(tracker);
        tracker.b(eventType, params, System.currentTimeMillis());
    }

    public EventTrackerBase(d_2 tracker) {
        this.tracker = tracker;
    }
}
