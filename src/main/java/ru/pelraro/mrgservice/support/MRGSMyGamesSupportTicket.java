/*
 * Holds an immutable support ticket read from a JSON object through from(). The two timestamps are
 * converted from seconds to milliseconds.
 */
package ru.pelraro.mrgservice.support;

import org.json.JSONException;
import org.json.JSONObject;

public final class MRGSMyGamesSupportTicket {
    private static final String J_ID = "id";
    private static final String J_MASK = "mask";
    private static final String J_DATELINE = "dateline";
    private static final String J_CANCEL = "cancel_to";

    private final long id;
    private final String mask;
    private final long createdAt;
    private final long cancelUntil;

    /**
     * getLong and getString throw JSONException when a key is missing or cannot be converted, so a
     * partly filled ticket is never returned.
     */
    private MRGSMyGamesSupportTicket(final JSONObject json) throws JSONException {
        id = json.getLong(J_ID);
        mask = json.getString(J_MASK);
        // Seconds become milliseconds; for example, a dateline of 1500 is stored as 1500000.
        createdAt = json.getLong(J_DATELINE) * 1000L;
        // Scaled from seconds to milliseconds the same way as createdAt.
        cancelUntil = json.getLong(J_CANCEL) * 1000L;
    }

    public static MRGSMyGamesSupportTicket from(final JSONObject json) throws JSONException {
        return new MRGSMyGamesSupportTicket(json);
    }

    public long getId() {
        return id;
    }

    public String getMask() {
        return mask;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getCancelUntil() {
        return cancelUntil;
    }

    @Override
    public String toString() {
        return "MRGSMyGamesSupportTicket{" +
                "id=" + id +
                ", mask='" + mask + '\'' +
                ", createdAt=" + createdAt +
                ", cancelUntil=" + cancelUntil +
                '}';
    }
}
