/*
 * Accepts finished tracker events, drops those over the batcher's size limit, appends the rest to
 * the pending list for their normalized endpoint and lets the batcher decide whether to flush.
 */
package app.tracker;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.tracker.MRGSTrackerEvent;
import ru.pelraro.mrgservice.utils.optional.Consumer;

public class EventConsumer implements Consumer {

    public final EventBatcher batcher;

    public EventConsumer(EventBatcher batcher) {
        this.batcher = batcher;
    }

    @Override
    public void accept(Object object) {
        MRGSTrackerEvent event = (MRGSTrackerEvent) object;
        if (batcher.isWithinSizeLimit(event)) {
            synchronized (batcher.pendingEvents) {
                // Normalizing means "a/b" and "/a/b/" land in the same list.
                String endpoint = EventParams.normalizeEndpoint(event.endpoint);
                List<MRGSTrackerEvent> events = batcher.pendingEvents.get(endpoint);
                if (events == null) {
                    events = new ArrayList<>();
                    batcher.pendingEvents.put(endpoint, events);
                }
                events.add(event);
                // Called inside the map lock after adding, so a list that reaches 20 is flushed
                // with this event included.
                batcher.flushIfFull(events);
            }
        }
    }
}
