/*
 * Wraps one CCPA status string for Gson, written under the key status.
 */
package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CcpaConsent {

    @SerializedName("status")
    @Expose
    private String status;

    public CcpaConsent(String status) {
        this.status = status;
    }
}
