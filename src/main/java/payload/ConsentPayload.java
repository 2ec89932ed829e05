package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Groups the CCPA, GDPR and COPPA consent objects into one Gson payload under the keys ccpa, gdpr
 * and coppa.
 */
public class ConsentPayload {

    @SerializedName("ccpa")
    @Expose
    private CcpaConsent ccpa;

    @SerializedName("gdpr")
    @Expose
    private GdprConsent gdpr;

    @SerializedName("coppa")
    @Expose
    private CoppaConsent coppa;

    /**
     * Each argument is stored as is, so any of the three may be null.
     */
    public ConsentPayload(CcpaConsent ccpa, GdprConsent gdpr, CoppaConsent coppa) {
        this.ccpa = ccpa;
        this.gdpr = gdpr;
        this.coppa = coppa;
    }
}
