/*
 * Carries one auth result to one waiting callback. notifyCallbacks in MRGSMyGames builds one of
 * these per pending consumer and posts it to the main thread, where run hands over the stored
 * pair.
 */
package ru.pelraro.mrgservice.mygames;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;

public class AuthResultRunnable implements Runnable {

    public final BiConsumer<MRGSAuthInfo, MRGSError> consumer;
    public final MRGSAuthInfo authInfo;
    public final MRGSError error;

    public AuthResultRunnable(MRGSMyGames games, BiConsumer<MRGSAuthInfo, MRGSError> consumer, MRGSAuthInfo authInfo, MRGSError error) {
        this.consumer = consumer;
        this.authInfo = authInfo;
        this.error = error;
    }

    @Override
    public void run() {
        consumer.accept(authInfo, error);
    }
}
