/*
 * Receives a GraphRequest2 result for an app-requests query. It pulls the "data" list out of the
 * response map and forwards that list, or an error, to the game request callback. Each delivery is
 * posted through ExecutorHelper.postToMainThread.
 */
package app.facebook;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.social.MRGSSocial;

public class AppRequestsAdapter implements GraphRequest2.GraphCallback {
    public final AppRequestsRequest request;
    public final MRGSSocial.GameRequestCallback callback;

    public AppRequestsAdapter(AppRequestsRequest request, MRGSSocial.GameRequestCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(MRGSMap data) {
        // Parsing runs on the thread that delivered the response; only the callback call is
        // posted.
        MRGSList result = parseResponse(data);
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void onError(MRGSError error) {
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    /**
     * Never returns null: a null map and a missing "data" entry both yield a new empty MRGSList. A
     * "data" value that is not an MRGSList fails the cast.
     */
    private MRGSList parseResponse(MRGSMap responseMap) {
        MRGSList out;
        if (responseMap != null) {
            out = (MRGSList) responseMap.get("data");
            if (out == null) {
                out = new MRGSList();
            }
        } else {
            out = new MRGSList();
        }
        return out;
    }
}
