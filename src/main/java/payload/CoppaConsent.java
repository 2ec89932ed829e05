package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries one COPPA flag for Gson as is_coppa; it is primitive, so it is never null.
 */
public class CoppaConsent {

    @SerializedName("is_coppa")
    @Expose
    private boolean isCoppa;

    public CoppaConsent(boolean isCoppa) {
        this.isCoppa = isCoppa;
    }
}
