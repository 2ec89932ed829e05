package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.google.android.play.core.assetpacks.t0_2;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    public t0_2 counter;
    public SignalEntry holder;

    public QueryInfoCallback(SignalEntry signalEntry, t0_2 counter) {
        this.counter = counter;
        this.holder = signalEntry;
    }

    /**
     * Failure and success both record their result on the shared entry first and then call
     * counter.leave() once, so every request reports back exactly once.
     */
    @Override
    public void onFailure(String error) {
        this.holder.error = error;
        this.counter.leave();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        this.holder.queryInfo = queryInfo;
        this.counter.leave();
    }
}
