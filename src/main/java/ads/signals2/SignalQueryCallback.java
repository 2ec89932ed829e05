package ads.signals2;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.google.android.play.core.assetpacks.t0_2;

/** Signal QueryInfo generation callback */
public class SignalQueryCallback implements QueryInfoGenerationCallback {

    public t0_2 counter;
    public SignalEntry entry;

    public SignalQueryCallback(SignalEntry entry, t0_2 counter) {
        this.counter = counter;
        this.entry = entry;
    }

    /**
     * Stores the query on this entry, then calls leave() on the t0_2 shared by all requests of one
     * collection.
     */
    @Override
    public void onSuccess(QueryInfo queryInfo) {
        entry.queryInfo = queryInfo;
        counter.leave();
    }

    /**
     * A failure stores only the message; the report task keeps one such error.
     */
    @Override
    public void onFailure(String error) {
        entry.error = error;
        counter.leave();
    }
}
