package ads.signals2;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * The signal of one ad unit: its query info once generated, or the error that generation gave.
 */
public class SignalEntry {
    public final String name;
    public QueryInfo queryInfo;
    public String error;

    public SignalEntry(String name) {
        this.name = name;
    }
}
