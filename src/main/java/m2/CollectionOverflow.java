package m2;

import com.vk.api.sdk.auth.VKAccessToken;

import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

/** A VK token as the SDK's auth info; the VK SDK does not tell a token's expiry, so it is 0. */
public class CollectionOverflow {
    public static MRGSAuthInfo toAuthInfo(VKAccessToken token) {
        return new MRGSAuthInfo(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkVKontakte, token.getAccessToken(), token.getSecret(), 0);
    }
}
