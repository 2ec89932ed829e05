package auth;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import optional.Optional;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;
import utils.DeviceUtils;

/**
 * Facebook's saved token: the file fb.dat, encrypted with the app secret, and as the fallback the
 * Facebook SDK's own current token.
 */
public class TokenStorage extends ru.pelraro.mrgservice.TokenStorage {
    public TokenStorage(String appSecret) {
        super(appSecret, "fb.dat");
    }

    public Optional<Token> loadFallback() {
        if (!FacebookSdk.isInitialized()) return (Optional) Optional.EMPTY;
        return Optional.ofNullable(DeviceUtils.toToken(AccessToken.getCurrentAccessToken()));
    }
}
