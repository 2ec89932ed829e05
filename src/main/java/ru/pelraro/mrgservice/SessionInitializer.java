/*
 * Converts five minutes to seconds on class load and reads the current Unix time on construction.
 */
package ru.pelraro.mrgservice;

import java.util.concurrent.TimeUnit;

public class SessionInitializer {
    static {
        TimeUnit.MINUTES.toSeconds(5L);
    }

    public SessionInitializer() {
        MRGSUtils.currentUnixTime();
    }
}
