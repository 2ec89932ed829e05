package ru.pelraro.mrgservice.tracker;

import org.json.JSONException;
import org.json.JSONObject;

/** A user's profile for the tracker: the user id, the update time and the app's own fields. */
public class MRGSTrackerUserProfile {
    public final JSONObject fields = new JSONObject();
    public String userId;
    public int updateTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject(fields.toString());
        json.put("userId", userId);
        json.put("updateTime", updateTime);
        return json;
    }
}
