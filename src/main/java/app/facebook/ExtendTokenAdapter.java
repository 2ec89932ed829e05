/*
 * Completes a token extension. On success, the request's own token is refreshed in place from the
 * response map and that same token is passed to the callback. Errors pass straight through on the
 * calling thread.
 */
package app.facebook;

import auth.TokenCallback;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSMap;

public class ExtendTokenAdapter implements GraphRequest2.GraphCallback {
    public final ExtendTokenRequest request;
    public final TokenCallback callback;

    public ExtendTokenAdapter(ExtendTokenRequest request, TokenCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(MRGSMap data) {
        TokenCallback callback = this.callback;
        // Refreshing first means the callback receives the token with the values from this
        // response.
        request.token.refresh(data);
        callback.onSuccess(request.token);
    }

    @Override
    public void onError(MRGSError error) {
        callback.onError(error);
    }
}
