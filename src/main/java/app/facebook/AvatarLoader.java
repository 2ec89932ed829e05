/*
 * Downloads a picture from an Endpoint URL, decodes it into a Bitmap and reports the outcome to an
 * avatar callback. run calls loadAvatar, which checks reachability and turns any exception into an
 * error. loadAvatar calls loadPicture, which does the HTTP GET. Each step returns a Pair whose
 * first side is the bitmap and whose second side is the error. The callback runs on whatever
 * thread runs this Runnable.
 */
package app.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import optional.Optional;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import android.util.Pair;

public class AvatarLoader implements Runnable {
    public final Endpoint endpoint;
    public final MRGSAvatarCallback callback;

    public AvatarLoader(Endpoint endpoint, MRGSAvatarCallback callback) {
        this.endpoint = endpoint;
        this.callback = callback;
    }

    @Override
    public void run() {
        Pair<Bitmap, MRGSError> result = loadAvatar();

        // The error side wins; a pair with neither side set falls through to the decode error.
        if (result.second != null) {
            callback.onError(result.second);
        } else if (result.first != null) {
            callback.onSuccess(result.first);
        } else {
            callback.onError(new MRGSError(-1, "Can not decode response"));
        }
    }

    protected Pair<Bitmap, MRGSError> loadAvatar() {
        // A reachability of zero or below returns error 57 before any network call is made.
        if (MRGSDevice.instance().getReachability() <= 0) {
            return new Pair<>(null, new MRGSError(57, "No connection"));
        }

        try {
            return loadPicture(endpoint);
        } catch (Throwable e) {
            return new Pair<>(null, new MRGSError(-1, e.getMessage()));
        }
    }

    protected Pair<Bitmap, MRGSError> loadPicture(Endpoint endpoint) throws java.io.IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        MRGSRestClient client = new MRGSRestClient(endpoint.url);
        client.readTimeout = 5000;
        client.connectTimeout = 5000;
        // The response body is written into the stream
        client.outputStream = Optional.of(stream);
        client.execute(MRGSRestClient.RequestMethod.GET);

        // Only HTTP 200 is decoded; any other code becomes the error code with the client's
        // response message, e.g. 404 gives MRGSError(404, message).
        int responseCode = client.responseCode;
        if (responseCode == 200) {
            byte[] bytes = stream.toByteArray();
            // BitmapFactory returns null for bytes it cannot decode, such as an empty body or
            // non-image data, which leads to the decode error below.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                return new Pair<>(bitmap, null);
            }
            return new Pair<>(null, new MRGSError(-1, "Can not decode bitmap"));
        }

        return new Pair<>(null, new MRGSError(responseCode, client.responseMessage));
    }

}
