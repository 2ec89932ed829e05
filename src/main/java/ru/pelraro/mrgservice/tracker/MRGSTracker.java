/*
 * Static entry points that check tracker events and user profiles before passing them to the
 * shared EventBatcher. An event goes through an asynchronous device-id lookup whose
 * DeviceIdCallback hands it to an EventConsumer wrapping the batcher. A profile is stamped with
 * the current user id and time, wrapped as an event for the profile endpoint, and appended
 * directly to the batcher's pending map under its lock.
 */
package ru.pelraro.mrgservice.tracker;

import androidx.annotation.Nullable;

import app.tracker.DeviceIdCallback;
import app.tracker.EventBatcher;
import app.tracker.EventConsumer;
import app.tracker.EventParams;

import java.util.ArrayList;
import java.util.List;

import com.google.android.play.core.appupdate.TextAndFileUtils;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGSUtils;

public final class MRGSTracker {
    private MRGSTracker() {
    }

    /**
     * A null event or one with an empty endpoint is logged and dropped, and the caller gets no
     * error.
     */
    public static void trackEvent(@Nullable MRGSTrackerEvent trackerEvent) {
        final EventBatcher tracker = EventBatcher.getInstance();
        MRGSLog.vp("MRGSTracker trackEvent: " + trackerEvent);
        if (trackerEvent == null) {
            MRGSLog.vp("MRGSTracker trackEvent, failed: event cannot be null");
            return;
        }
        if (TextAndFileUtils.isEmpty(trackerEvent.endpoint)) {
            MRGSLog.vp("MRGSTracker trackEvent, failed: event's endpoint cannot be null or empty");
            return;
        }
        // A new consumer is made for each event, bound to the singleton batcher.
        final EventConsumer eventConsumer = new EventConsumer(tracker);
        MRGSDevice.instance().getOpenUDID(new DeviceIdCallback(trackerEvent, eventConsumer));
    }

    public static void trackUserProfile(@Nullable final MRGSTrackerUserProfile userProfile) {
        final EventBatcher tracker = EventBatcher.getInstance();
        MRGSLog.vp("MRGSTracker trackUserProfile: " + userProfile);
        if (userProfile == null) {
            MRGSLog.vp("MRGSTracker trackUserProfile, failed: profile cannot be null");
            return;
        }
        // A profile needs a current user id from MRGSUsers; without one it is dropped.
        final String userId = MRGSUsers.instance().getCurrentUserId().orElse(null);
        if (TextAndFileUtils.isEmpty(userId)) {
            MRGSLog.vp("MRGSTracker trackUserProfile, failed: user id wasn't set with MRGSUsers");
            return;
        }
        // The caller's profile object is changed before it is serialised.
        userProfile.setUserId(userId);
        userProfile.setUpdateTime(MRGSUtils.currentUnixTime());
        try {
            final MRGSTrackerEvent trackerEvent = new MRGSTrackerEvent("/event/custom/profile/", userProfile.toJson().toString());
            // An event over the size limit is dropped without a log entry.
            if (!tracker.isWithinSizeLimit(trackerEvent)) {
                return;
            }
            // The batcher's pending map is shared, so it is locked. The key is the normalised
            // endpoint, so endpoint variants share one list.
            synchronized (tracker.pendingEvents) {
                final String key = EventParams.normalizeEndpoint(trackerEvent.endpoint);
                List<MRGSTrackerEvent> events = tracker.pendingEvents.get(key);
                if (events == null) {
                    events = new ArrayList<>();
                    tracker.pendingEvents.put(key, events);
                }
                events.add(trackerEvent);
                // Fullness is checked after each append, so a flush can happen inside the lock.
                tracker.flushIfFull(events);
            }
        } catch (Exception e) {
            // Failures from toJson or batching are logged and not rethrown.
            MRGSLog.vp("MRGSTracker trackUserProfile, failed: " + e);
        }
    }
}
