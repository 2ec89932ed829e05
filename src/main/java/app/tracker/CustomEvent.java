/*
 * Tracker event for custom named events, posted to the custom-add endpoint, with its name added to
 * the parameters it inherits.
 */
package app.tracker;

import java.util.Map;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import ru.pelraro.mrgservice.tracker.MRGSTrackerEvent;

public class CustomEvent extends MRGSTrackerEvent {

    public final String eventName;

    public CustomEvent(String eventName) {
        super("/event/custom/add/");
        // Empty names are stored as "not_set".
        this.eventName = TextAndFileUtils.isNotEmpty(eventName) ? eventName : "not_set";
    }

    /**
     * Builds on the parent's parameter map, so a key of the same name set there is replaced by
     * eventName.
     */
    @Override
    public Map<String, Object> getEventParams() {
        Map<String, Object> eventParams = super.getEventParams();
        EventParams.putParam(eventParams, "eventName", eventName);
        return eventParams;
    }
}
