/*
 * Helpers for timeouts and for storing requests as JSON. checkDurationMillis converts a duration
 * to int milliseconds and rejects values it cannot represent. requestToJson and requestFromJson
 * convert between an HttpRequest and a JSONObject holding the URL, the method and media type
 * ordinals, the persistence flag and an optional Base64 body. Headers are not written, so a round
 * trip drops them.
 */
package app.network;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mrgservice.internal.api.MediaType;
import ru.pelraro.mrgservice.internal.api.Method;

public class HttpUtil
{
    /**
     * Zero-length body with a null media type; ByteArrayRequestBody.writeTo never reads the media
     * type.
     */
    public static final HttpRequest.RequestBody EMPTY_BODY =
        HttpRequest.RequestBody.createFromBytes((MediaType)null, new byte[0]);

    public static int checkDurationMillis(String name, long duration, TimeUnit unit)
    {
        // The negative check comes before the null check on unit, so a negative duration with a
        // null unit reports "< 0".
        if(duration < 0L)
        {
            throw new IllegalArgumentException(android.support.v4.media.StringJoins.join(name, " < 0"));
        }
        else
        {
            Objects.requireNonNull(unit, "unit == null");
            long millis = unit.toMillis(duration);
            // Examples: 3 SECONDS gives 3000; 30 DAYS is 2,592,000,000 ms, above
            // Integer.MAX_VALUE, and is rejected as too large; 500 MICROSECONDS rounds to 0 ms and
            // is rejected as too small; a zero duration returns 0.
            if(millis > 2147483647L)
            {
                throw new IllegalArgumentException(android.support.v4.media.StringJoins.join(name, " too large."));
            }
            else if(millis == 0L && duration > 0L)
            {
                throw new IllegalArgumentException(android.support.v4.media.StringJoins.join(name, " too small."));
            }
            else
            {
                return (int)millis;
            }
        }
    }

    public static HttpRequest requestFromJson(JSONObject requestData) throws MalformedURLException
    {
        // A missing url key yields an empty string, which makes the URL constructor throw
        // MalformedURLException.
        URL url = new URL(requestData.optString("url"));
        // Ordinals must follow the same enum order used by requestToJson; a missing key gives -1,
        // and indexing with it throws ArrayIndexOutOfBoundsException.
        Method method = Method.values()[requestData.optInt("method", -1)];
        MediaType mediaType = MediaType.values()[requestData.optInt("media_type", -1)];
        boolean persistent = requestData.optBoolean("persistent", false);
        // "-1" stands for an absent body key, since requestToJson omits the key when there is no
        // body.
        String requestBodyString = requestData.optString("body", "-1");
        HttpRequest.RequestBody body = null;
        if(!requestBodyString.equals("-1"))
        {
            // Flag 0 is Base64.DEFAULT, which matches the encoding in requestToJson.
            byte[] decodedData = Base64.decode(requestBodyString, 0);
            body = HttpRequest.RequestBody.createFromBytes(mediaType, decodedData);
        }

        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.url = url;
        builder.mediaType = mediaType;
        // Called after the fields are set so the method's body rules apply; for example, a stored
        // POST without a body throws IllegalArgumentException.
        builder.setMethod(method, body);
        builder.persistent = persistent;

        return builder.build();
    }

    public static JSONObject requestToJson(HttpRequest request) throws JSONException, IOException
    {
        JSONObject requestData = new JSONObject();
        requestData.put("url", request.url.toString());
        requestData.put("media_type", request.mediaType.ordinal());
        requestData.put("method", request.method.ordinal());
        requestData.put("persistent", request.persistent);
        if(request.body != null)
        {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The cast holds for bodies from createFromString or createFromBytes; any other
            // RequestBody subclass throws ClassCastException.
            ByteArrayRequestBody body = (ByteArrayRequestBody) request.body;
            // Only the slice from offset to offset plus length is encoded, not the whole backing
            // array.
            outputStream.write(body.content, body.offset, body.length);
            String body64 = Base64.encodeToString(outputStream.toByteArray(), 0);
            requestData.put("body", body64);
        }
        return requestData;
    }
}
