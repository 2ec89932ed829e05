package app.ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.google.android.play.core.assetpacks.t0_2;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

    public SignalState holder;
    public t0_2 batch;

    public QueryInfoCallback(SignalState holder, t0_2 batch) {
        this.holder = holder;
        this.batch = batch;
    }

    /**
     * Each outcome stores its result on the holder before calling batch.leave(), so the holder is
     * filled by then.
     */
    @Override
    public void onSuccess(QueryInfo queryInfo) {
        holder.queryInfo = queryInfo;
        batch.leave();
    }

    @Override
    public void onFailure(String error) {
        holder.error = error;
        batch.leave();
    }
}
