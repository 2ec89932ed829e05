package defaultstore;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.BillingService;
import ru.pelraro.mrgservice.utils.optional.Consumer;

/**
 * The default push-token source: Firebase Cloud Messaging. The callback gets the FCM token, or
 * null when Firebase is not set up or the token can't be had.
 */
public class DefaultBillingService implements BillingService {

    @Override
    public void fetchIdentifier(Consumer<String> callback) {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
                    callback.accept(task.isSuccessful() ? task.getResult() : null));
        } catch (Throwable e) {
            MRGSLog.vp("DefaultBillingService getToken failed: " + e);
            callback.accept(null);
        }
    }

    @Override
    public void attach(Context context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
    }
}
