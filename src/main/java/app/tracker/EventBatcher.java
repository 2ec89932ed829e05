/*
 * Groups tracker events by endpoint and sends them in size-bounded JSON batches. Consumers add
 * events to pendingEvents under that map's monitor and then call flushIfFull, which flushes once a
 * list reaches 20 events or a minute has passed since the last flush. Flushing copies and clears
 * each non-empty list, splits the copy into batches whose JSON stays within the byte limit, and
 * queues each batch as a persistent POST on the transfer buffer. All of this state lives in one
 * shared singleton.
 */
package app.tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.network.HttpRequest;
import app.network.ServiceEndpoint;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.mrgservice.HostProvider;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.ServerHosts;
import ru.pelraro.mrgservice.TransferWorker;
import ru.pelraro.mrgservice.internal.api.MediaType;
import ru.pelraro.mrgservice.internal.api.Method;
import ru.pelraro.mrgservice.tracker.MRGSTrackerEvent;

public final class EventBatcher {

    /**
     * Volatile so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile EventBatcher instance = null;

    /**
     * Limit in UTF-8 bytes of serialized JSON, applied both to a single event and to each
     * request's batch.
     */
    private static final int MAX_EVENT_SIZE = 131070;
    private static final int EVENTS_FLUSH_COUNT = 20;
    /**
     * 60 seconds, compared against currentUnixTime values.
     */
    public static final int FLUSH_INTERVAL = (int) TimeUnit.MINUTES.toSeconds(1);

    /**
     * Keyed by normalized endpoint; guarded by synchronizing on the map itself.
     */
    public final Map<String, List<MRGSTrackerEvent>> pendingEvents = new HashMap<String, List<MRGSTrackerEvent>>();

    /**
     * Unix seconds of the last flush; starting at 0 makes the first flushIfFull check flush at
     * once.
     */
    public long lastFlushTime = 0;

    /**
     * The second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static EventBatcher getInstance() {
        EventBatcher current = instance;
        if (current == null) {
            synchronized (EventBatcher.class) {
                current = instance;
                if (current == null) {
                    current = new EventBatcher();
                    instance = current;
                }
            }
        }
        return current;
    }

    /**
     * Returns false both for an event larger than the limit and for any error while measuring it,
     * logging the event's JSON in the first case.
     */
    public final boolean isWithinSizeLimit(MRGSTrackerEvent event) {
        try {
            if (EventParams.getEventSize(event) > MAX_EVENT_SIZE) {
                MRGSLog.vp("MRGSTracker trackEvent, couldn't send event, case event size over 128kb");
                MRGSLog.vp("MRGSTracker trackEvent, didn't send event: " + event.toJson());
                return false;
            }
        } catch (Throwable error) {
            MRGSLog.vp("MRGSTracker trackEvent, couldn't send event, cause: " + error);
            return false;
        }
        return true;
    }

    public void flush() {
        // Without initialization, events stay queued and lastFlushTime is not updated, so the next
        // flushIfFull tries again.
        if (!MRGService.isInitialized()) return;

        synchronized (pendingEvents) {
            // Set before the empty check, so even a flush with nothing queued restarts the
            // interval.
            lastFlushTime = MRGSUtils.currentUnixTime();
            if (pendingEvents.values().isEmpty()) return;
            for (Map.Entry<String, List<MRGSTrackerEvent>> entry : pendingEvents.entrySet()) {
                List<MRGSTrackerEvent> events = entry.getValue();
                if (!events.isEmpty()) {
                    // Sends a copy because the list is cleared right after and stays in the map
                    // for reuse.
                    sendEvents(entry.getKey(), new ArrayList<MRGSTrackerEvent>(events));
                    events.clear();
                }
            }
        }
    }

    public final synchronized void flushIfFull(List<MRGSTrackerEvent> events) {
        // Example: with lastFlushTime 1000, a list of 5 events flushes at time 1060 but not at
        // 1059, while a list of 20 flushes at any time.
        boolean flushIfNeeded = (events != null && events.size() >= EVENTS_FLUSH_COUNT)
                || MRGSUtils.currentUnixTime() >= lastFlushTime + FLUSH_INTERVAL;
        if (flushIfNeeded) flush();
    }

    public final void sendEvents(String endpoint, List<MRGSTrackerEvent> events) {
        ArrayList<List<MRGSTrackerEvent>> multipleEventsSets = new ArrayList<List<MRGSTrackerEvent>>();
        List<MRGSTrackerEvent> eventsSet = new ArrayList<MRGSTrackerEvent>();
        multipleEventsSets.add(eventsSet);

        int currentSize = 0;
        for (MRGSTrackerEvent event : events) {
            try {
                int eventSize = EventParams.getEventSize(event);
                // eventsSet.size() adds one byte per event already in the batch. Example with
                // sizes 70000, 60000, 5000: 0+70000 fits; 1+70000+60000=130001 fits;
                // 2+130000+5000=135002 exceeds 131070, so the third event starts a new batch with
                // currentSize 5000.
                if (eventsSet.size() + (currentSize + eventSize) > MAX_EVENT_SIZE) {
                    eventsSet = new ArrayList<MRGSTrackerEvent>();
                    multipleEventsSets.add(eventsSet);
                    currentSize = eventSize;
                } else currentSize += eventSize;
                eventsSet.add(event);
            } catch (Throwable exception) {
                // An event whose size cannot be measured is left out of every batch, not retried.
                MRGSLog.vp("MRGSTracker sendSafety, separate event by limit exception: " + exception);
            }
        }

        for (List<MRGSTrackerEvent> boundedEvents : multipleEventsSets) {
            ServiceEndpoint requestSender = (ServiceEndpoint) TransferWorker.requestSender;
            Objects.requireNonNull(requestSender);

            JSONArray eventsJson = new JSONArray();
            for (MRGSTrackerEvent event : boundedEvents) {
                try {
                    eventsJson.put(event.toJson());
                } catch (JSONException e) {
                    // A failing event is left out of its batch while the others in it are still
                    // sent.
                    MRGSLog.error("MRGServiceApi#cusomLogs, exception: " + e);
                }
            }

            if (eventsJson.length() > 0) {
                HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
                HostProvider provider = requestSender.serviceConfig;
                String appId = requestSender.baseUrl;
                ServerHosts hosts = (ServerHosts) provider;

                if (endpoint == null) {
                    endpoint = "";
                }

                // Collapsing repeated slashes turns "api/{app_id}//event/custom/add/" into
                // "api/{app_id}/event/custom/add/"; the placeholder is then replaced by
                // requestSender.baseUrl.
                String url = hosts.getApiHost() + ("api/{app_id}/" + endpoint).replaceAll("/+", "/");
                url = url.replace("{app_id}", appId);

                builder.setUrl(url);
                HttpRequest.RequestBody body = HttpRequest.RequestBody.createFromString(MediaType.APPLICATION_FORM, eventsJson.toString());
                builder.setMethod(Method.POST, body);
                // Marked persistent and put on the transfer buffer rather than sent directly here.
                builder.persistent = true;
                TransferWorker.addToSendingBuffer(builder.build());

            } else {
                MRGSLog.error("MRGServiceApi#customLogs, wasn't sent, because events size is 0: ");
            }
        }
    }
}
