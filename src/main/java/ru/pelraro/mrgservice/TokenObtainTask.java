/*
 * Asks the billing delegate for an identifier and uses the asynchronous result as the push token.
 * The callback runs under the MRGSPushNotificationHandler class lock. When the result is empty, it
 * falls back to a token saved in push preferences, then stores and registers whichever token it
 * ends up with. Failures while starting the request and failures while handling its result are
 * caught separately, and both are logged through MRGSLog.vp.
 */
package ru.pelraro.mrgservice;

import com.google.android.play.core.appupdate.TextAndFileUtils;
import optional.Optional;
import ru.pelraro.mrgservice.utils.optional.Consumer;

public class TokenObtainTask implements Runnable {

    @Override public void run() {
        try {
            // The token is handled only inside the callback passed here, and this try covers only
            // failures raised while starting the request.
            ru.pelraro.mrgservice.internal.BillingDelegate.instance.fetchIdentifier(new Consumer() {

                @Override public void accept(Object value) {
                    String resultToken = (String) value;
                    // Locking on the handler class means token handling here never overlaps other
                    // code that synchronizes on the same class.
                    synchronized (MRGSPushNotificationHandler.class) {
                        try {
                            String tag = MRGSPushNotificationHandler.TAG;
                            MRGSLog.verbose("[MRGSPushNotificationHandler]  obtainToken() result: " + resultToken);
                            // When the obtained token is empty (null or ""), a token saved under
                            // "pushToken" is used instead. It is then removed when an app context
                            // exists, so it is taken only once.
                            if (TextAndFileUtils.isEmpty(resultToken)) {
                                Optional settingsToken;
                                // Without an app context, Optional.EMPTY is used; it has no first
                                // value, so the check below falls through to the failure log.
                                if (MRGService.getAppContext() != null) {
                                    settingsToken = Optional.of(PushPreferences.getPushPreferences().getString("pushToken", ""));
                                } else {
                                    settingsToken = Optional.EMPTY;
                                }
                                // getString's default is the empty string, so a missing key also
                                // counts as no saved token.
                                if (settingsToken.hasFirstValue() && !TextAndFileUtils.isEmpty((CharSequence) settingsToken.get())) {
                                    resultToken = (String) settingsToken.get();
                                    MRGSLog.verbose("[MRGSPushNotificationHandler]  obtainToken() result from settings: " + resultToken);
                                    if (MRGService.getAppContext() != null) {
                                        PushPreferences.getPushPreferences().edit().remove("pushToken").apply();
                                    }
                                } else {
                                    MRGSLog.verbose("[MRGSPushNotificationHandler]  obtainToken() failed, cause:  token is null");
                                }
                            }
                            // The token is stored before it is registered. Neither runs when both
                            // sources are empty.
                            if (!TextAndFileUtils.isEmpty(resultToken)) {
                                MRGSPushNotificationHandler.storeToken(resultToken);
                                MRGSPushNotificationHandler.registerToken(resultToken);
                            }
                        } catch (Throwable tx) {
                            String tag = MRGSPushNotificationHandler.TAG;
                            // Failures inside the callback are logged here and never reach the
                            // outer catch.
                            MRGSLog.vp("[MRGSPushNotificationHandler]  obtainToken() failed, cause: " + tx);
                        }
                    }
                }
            });
        } catch (Throwable tx) {
            String tag = MRGSPushNotificationHandler.TAG;
            MRGSLog.vp("[MRGSPushNotificationHandler]  obtainToken() failed, cause: " + tx);
        }
    }
}
