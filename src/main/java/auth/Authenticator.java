package auth;

import ru.pelraro.mrgservice.HostProvider;

/** The SDK's request credentials: the app's device key and secret. */
public class Authenticator {
    public final String deviceKey;
    public final String uniqueId;
    public final HostProvider hostProvider;

    public Authenticator(String deviceKey, String uniqueId, HostProvider hostProvider) {
        this.deviceKey = deviceKey;
        this.uniqueId = uniqueId;
        this.hostProvider = hostProvider;
    }
}
