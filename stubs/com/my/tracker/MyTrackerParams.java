// Stand-in for: the tracker SDK's MyTrackerParams (com.my.tracker, not served), the called members only.
package com.my.tracker;

/**
 * Stands in for the tracker SDK's MyTrackerParams (com.my.tracker), which no registry serves: the
 * tracker's user ids, only the members that the SDK calls.
 */
public class MyTrackerParams {
    public volatile String mrgsId;
    public volatile String customUserId;

    public void setMrgsId(String mrgsId) {
        this.mrgsId = mrgsId;
    }

    public String getCustomUserId() {
        return customUserId;
    }
}
