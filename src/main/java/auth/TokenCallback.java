package auth;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;

/** The result of a Facebook sign-in or token extension. */
public interface TokenCallback {
    void onSuccess(Token token);

    void onError(MRGSError error);
}
