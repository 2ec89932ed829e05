/*
 * Downloads an avatar image from the URL in an AvatarSource, decodes it into a Bitmap, and reports
 * the outcome to a callback on whichever thread runs the task. execute collects the result as a
 * pair holding either a bitmap or an error, and run turns that pair into exactly one onSuccess or
 * onError call.
 */
package app.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import optional.Optional;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import net.Pair2;

public class AvatarLoadTask implements Runnable {

    public final AvatarSource request;
    public final MRGSAvatarCallback callback;

    public AvatarLoadTask(AvatarSource request, MRGSAvatarCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Pair2<Bitmap, MRGSError> p = execute(this.request);
        // An error takes priority over any bitmap in the pair.
        if (p.second != null) {
            this.callback.onError(p.second);
            return;
        }
        if (p.first != null) {
            this.callback.onSuccess(p.first);
        } else {
            this.callback.onError(new MRGSError(-1, "Can not decode response"));
        }
    }

    private static Pair2<Bitmap, MRGSError> execute(AvatarSource request) {
        Pair2<Bitmap, MRGSError> result;
        //Net reachability
        if (MRGSDevice.instance().getReachability() > 0) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                MRGSRestClient client = new MRGSRestClient(request.url);
                // TODO: extract as configuration params
                int TIMEOUT_IN_MILLIS = 5000;
                client.connectTimeout = TIMEOUT_IN_MILLIS;
                client.readTimeout = TIMEOUT_IN_MILLIS;
                // The response body is written into this in-memory buffer rather than returned; it
                // is read back below once the code is 200.
                client.outputStream = Optional.of(os);
                client.execute(MRGSRestClient.RequestMethod.GET);

                if (client.responseCode == 200) {
                    byte[] bytes = os.toByteArray();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        result = new Pair2<>(bitmap, null);
                    } else {
                        result = new Pair2<>(null, new MRGSError(-1, "Can not decode bitmap"));
                    }
                } else {
                    // Any other status is passed on with the server's own code and message, for
                    // example 404 with its text.
                    result = new Pair2<>(null, new MRGSError(client.responseCode, client.responseMessage));
                }
            } catch (Throwable e) {
                // Anything thrown while executing or decoding becomes error -1 carrying the
                // throwable's message.
                result = new Pair2<>(null, new MRGSError(-1, e.getMessage()));
            }
        } else {
            result = new Pair2<>(null, new MRGSError(57, "No connection"));
        }
        return result;
    }
}
