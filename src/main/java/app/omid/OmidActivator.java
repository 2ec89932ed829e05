/*
 * Activates the Open Measurement SDK with the context held by the OmidManager, then records the
 * outcome. If Omid is already active, run does nothing. Otherwise it builds a JSON record with the
 * OM_SDK event, enabled set to true, and success set to whether Omid reports active after
 * activation. It passes that record as SessionData to the object from h1_2.b().
 */
package app.omid;

import com.google.gson.JsonObject;
import com.iab.omid.library.vungle.Omid;
import com.vungle.warren.h1_2;
import com.vungle.warren.session.SessionAttribute;
import com.vungle.warren.session.SessionEvent;

import tracking.SessionData;

public class OmidActivator implements Runnable {

    public final OmidManager manager;

    public OmidActivator(OmidManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!Omid.isActive()) {
            Omid.activate(this.manager.contextReference.get());
            h1_2 instance = h1_2.b();
            JsonObject jsonObject = new JsonObject();
            SessionEvent sessionEvent = SessionEvent.OM_SDK;
            jsonObject.addProperty("event", sessionEvent.toString());
            jsonObject.addProperty(SessionAttribute.ENABLED.toString(), (Boolean) true);
            // Reads isActive again after activate, so a failed activation is recorded as success
            // false.
            jsonObject.addProperty(SessionAttribute.SUCCESS.toString(), Boolean.valueOf(Omid.isActive()));
            if (sessionEvent == null) {
                throw new IllegalArgumentException("SessionData must have event");
            }
            instance.d(new SessionData(sessionEvent, jsonObject, null));
        }
    }
}
