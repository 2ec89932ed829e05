/*
 * Describes one Graph call as encoded path segments plus query pairs, turns them into an
 * MRGSRestClient and runs it through ExecutorHelper.execute, reporting to a GraphCallback. The
 * constructor puts the token's access token first among the queries. Subclasses add segments and
 * queries in their own constructors. buildClient reads both lists only when the request runs, so
 * anything added before execute is included. The private execute returns a Pair whose first side
 * is the body and whose second is the error, and every return sets exactly one side.
 */
package app.facebook;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import optional.Optional;
import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;
import android.util.Pair;

public class GraphRequest2 {
    public final Token token;
    /**
     * Segments are stored already encoded; buildClient joins them without encoding again.
     */
    public final LinkedList<String> pathSegments;
    /**
     * Pairs are stored encoded and in insertion order, which is the order they take in the URL.
     */
    public final LinkedList<Pair<String, String>> queryParams;

    public GraphRequest2(Token token, String path) {
        pathSegments = new LinkedList<>();
        queryParams = new LinkedList<>();

        this.token = token;
        addQuery("access_token", token.getAccessToken());
        try {
            // Each "/"-separated part of the path is encoded as its own segment. Any later segment
            // must be added to pathSegments already encoded.
            for (String segment : path.split("/")) pathSegments.add(URLEncoder.encode(segment, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            MRGSLog.error(e);
        }
    }

    /**
     * Encodes both name and value. Duplicates are kept, so adding the same name twice puts it in
     * the query twice.
     */
    public void addQuery(String param, String value) {
        try {
            queryParams.add(new Pair<>(URLEncoder.encode(param, "UTF-8"), URLEncoder.encode(value, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            MRGSLog.error(e);
        }
    }

    public final MRGSRestClient buildClient() {
        List<String> segments = new ArrayList<>(pathSegments.size() + 1);
        // When the system property facebook.graph.url is set, it replaces the host chosen by the
        // token's game-login flag.
        String url = System.getProperty("facebook.graph.url", token.isGameLogin() ? "https://graph.fb.gg" : "https://graph.facebook.com");
        segments.add(url);
        segments.add("v11.0");
        segments.addAll(pathSegments);

        // Joins the segments with "/"
        StringBuilder out = new StringBuilder()
            .append(TextAndFileUtils.join(segments, "/"));

        String query = "";
        if (!queryParams.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder("?");
            for (Iterator<Pair<String, String>> iterator = queryParams.iterator(); iterator.hasNext(); ) {
                Pair<String, String> param = iterator.next();
                // Locale.US keeps the output independent of the device locale; name and value go
                // in as already encoded.
                queryBuilder.append(String.format(Locale.US, "%s=%s", param.first, param.second));
                if (iterator.hasNext()) {
                    queryBuilder.append("&");
                }
            }
            query = queryBuilder.toString();
        }
        out.append(query);

        MRGSRestClient client = new MRGSRestClient(out.toString());
        client.readTimeout = 5000;
        client.connectTimeout = 5000;
        return client;
    }


    /**
     * The callback is called from the runnable itself, not posted, so FriendsRequest and MeRequest
     * post to the main thread themselves. The body is parsed again by parseResponse, and a body
     * that yields no map becomes error -1.
     */
    public void execute(GraphCallback callback, MRGSRestClient.RequestMethod requestMethod) {
        ExecutorHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Resolves to the private execute(RequestMethod) overload, which does the network
                // work inside this runnable.
                Pair<String, MRGSError> result = execute(requestMethod);
                if (result.second != null) {
                    callback.onError(result.second);
                } else {
                    Optional<MRGSMap> response = parseResponse(result.first);
                    if (response.hasFirstValue()) {
                        callback.onSuccess(response.get());
                    } else {
                        callback.onError(new MRGSError(-1, "Can not decode response"));
                    }
                }
            }
        });
    }

    private Pair<String, MRGSError> execute(MRGSRestClient.RequestMethod requestMethod) {
        // Reachability of zero or below returns error 57 without building a client.
        if (MRGSDevice.instance().getReachability() <= 0) {
            return new Pair<>(null, new MRGSError(57, "No connection"));
        }
        try {
            MRGSRestClient client = buildClient();
            client.execute(requestMethod);

            int respCode = client.responseCode;
            // Only 200 counts as success. Other codes become an error carrying that code, unless
            // the client set noConnection, which maps to 57.
            if (respCode == HttpURLConnection.HTTP_OK) {
                String data = client.response;
                if (!TextAndFileUtils.isEmpty(data)) {
                    // If this yields null, the body still passes as success here, and the later
                    // parseResponse turns it into the decode error.
                    MRGSMap map = MRGSJson.mapWithString(data);
                    // A successful response may still carry an "error" entry
                    Optional<MRGSError> error = (Optional) Optional.EMPTY;
                    if (map != null && map.containsKey("error")) {
                        // The "error" value is cast to String and wrapped as code 55, and the body
                        // is dropped.
                        error = Optional.of(new MRGSError(55, (String) map.get("error")));
                    }
                    if (error.hasFirstValue()) {
                        return new Pair<>(null, error.get());
                    } else {
                        return new Pair<>(data, null);
                    }
                } else {
                    return new Pair<>(null, new MRGSError(-1, "Data is empty"));
                }
            } else {
                if (client.noConnection) {
                    return new Pair<>(null, new MRGSError(57, "No connection"));
                } else {
                    return new Pair<>(null, new MRGSError(respCode, "HTTP Response error"));
                }
            }
        } catch (Throwable e) {
            // Any throwable, including a failed cast above, becomes error -1 with its message.
            return new Pair<>(null, new MRGSError(-1, e.getMessage()));
        }
    }

    /**
     * Protected, so subclasses can change how a success body becomes the map given to onSuccess;
     * an empty Optional ends in error -1.
     */
    protected Optional<MRGSMap> parseResponse(String data) {
        return Optional.ofNullable(MRGSJson.mapWithString(data));
    }

    public interface GraphCallback {
        void onSuccess(MRGSMap data);

        void onError(MRGSError error);
    }
}
