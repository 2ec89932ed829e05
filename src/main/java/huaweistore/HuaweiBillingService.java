package huaweistore;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.BillingService;
import ru.pelraro.mrgservice.utils.optional.Consumer;

/**
 * The push-token source on Huawei devices: HMS push. The token is fetched off the main thread; the
 * callback gets null when HMS gives none.
 */
public class HuaweiBillingService implements BillingService {
    public Context context;

    @Override
    public void fetchIdentifier(Consumer<String> callback) {
        ExecutorHelper.execute(() -> {
            String token = null;
            try {
                token = HmsInstanceId.getInstance(context).getToken();
            } catch (Throwable e) {
                MRGSLog.vp("HuaweiBillingService getToken failed: " + e);
            }
            callback.accept(token);
        });
    }

    @Override
    public void attach(Context context) {
        this.context = context;
    }
}
