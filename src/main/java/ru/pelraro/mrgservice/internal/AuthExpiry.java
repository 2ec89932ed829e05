/*
 * Decides whether an auth token expires within five minutes, comparing its expiration with the
 * current Unix time in seconds.
 */
package ru.pelraro.mrgservice.internal;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;

public class AuthExpiry
{
    static public final int DEFAULT_FLAGS = 0;

    static public final long EXPIRY_THRESHOLD_SECONDS = TimeUnit.MINUTES.toSeconds(5L);

    static public boolean isExpiringSoon(MRGSAuthInfo authInfo)
    {
        // A non-positive expiration means none is known, so false. With expiration 1000 and now
        // 800, 200 ≤ 300 gives true; an already expired token also gives true.
        return authInfo.expirationDate() > 0 &&
                (authInfo.expirationDate() - MRGSUtils.currentUnixTime()) <= EXPIRY_THRESHOLD_SECONDS;
    }
}
