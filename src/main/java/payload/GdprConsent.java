package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Records a GDPR consent decision for Gson as a status, a source, a message version and a Long
 * timestamp. It also gives the class value equality, so two instances built from equal fields
 * compare equal.
 */
public class GdprConsent {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("message_version")
    @Expose
    private String messageVersion;

    @SerializedName("timestamp")
    @Expose
    private Long timestamp;

    public GdprConsent(String status, String source, String messageVersion, Long timestamp) {
        this.status = status;
        this.source = source;
        this.messageVersion = messageVersion;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class rather than instanceof, so an instance of a subclass never
        // equals a plain GdprConsent.
        if (obj == null || GdprConsent.class != obj.getClass()) {
            return false;
        }
        GdprConsent other = (GdprConsent) obj;
        return this.status.equals(other.status) &&
            this.source.equals(other.source) &&
            this.messageVersion.equals(other.messageVersion) &&
            this.timestamp.equals(other.timestamp);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects produce equal hash
        // codes.
        return java.util.Objects.hash(status, source, messageVersion, timestamp);
    }
}
