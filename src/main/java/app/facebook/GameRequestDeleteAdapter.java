/*
 * Adapts a graph callback to a delete callback. Any successful response, whatever its body,
 * becomes a bare onSuccess, and errors pass through unchanged on the calling thread.
 */
package app.facebook;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.social.MRGSSocial;

public class GameRequestDeleteAdapter implements GraphRequest2.GraphCallback {
    public final MRGSSocial.GameRequestDeleteCallback callback;

    public GameRequestDeleteAdapter(PathRequest request, MRGSSocial.GameRequestDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(MRGSMap data) {
        callback.onSuccess();
    }

    @Override
    public void onError(MRGSError error) {
        callback.onError(error);
    }
}
