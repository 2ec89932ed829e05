/*
 * Sends the project and user ids as the POST part of an SDK transfer and waits for the answer as a
 * transfer listener. The first of uploadFinished or uploadFailed to see cancelled still false
 * calls cancel, which unregisters the listener, and then posts the answer to the main thread.
 * There, answer parses the JSON and reports either errorText, a result or the parse failure to
 * callback, so callback must be set before any answer arrives.
 */
package support;

import org.json.JSONObject;

import app.support.Request;
import app.support.ResultCallback;
import login.LoginResult;
import result.Result;
import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSTransferManager;
import ru.pelraro.mrgservice.MRGService;

/**
 * Asks the SDK's server (action my_games_support_auth) for the support site's login code for the
 * project and user; the answer's response.code goes to the callback, on the main thread. Cancelled,
 * it answers no one.
 */
public class AuthRequest implements Request, MRGSTransferManager.TransferListener {
    /**
     * Serves both as the GET action and as the key cancel unregisters this listener under.
     */
    public static final String ACTION = "my_games_support_auth";
    /**
     * buildRequest puts this same map, not a copy, into the request.
     */
    public final MRGSMap params = new MRGSMap();
    public ResultCallback<LoginResult> callback;
    /**
     * Volatile, so a cancel made on one thread is seen by the transfer callbacks on another.
     */
    public volatile boolean cancelled;

    public AuthRequest(String projectId, String userId) {
        params.addObject("projectId", projectId);
        params.addObject("userId", userId);
    }

    public MRGSMap buildRequest() {
        MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", ACTION));
        request.put("POST", params);
        return request;
    }

    @Override
    public void cancel() {
        cancelled = true;
        // When the SDK has no instance, only the flag is set.
        if (MRGService.instance() != null) MRGService.instance().unregisterTransferManagerDelegate(ACTION, this);
    }

    @Override
    public void uploadFinished(final String body, MRGSMap requestData) {
        // A delivery that comes after cancel is dropped.
        if (cancelled) return;
        cancel();
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                answer(body);
            }
        });
    }

    public void answer(String body) {
        try {
            JSONObject answer = new JSONObject(body);
            // errorText wins over any response: {"errorText":"denied"} gives onError with an
            // IllegalStateException whose message is denied.
            if (answer.has("errorText")) {
                callback.onError(new IllegalStateException(answer.getString("errorText")));
                return;
            }
            JSONObject response = answer.optJSONObject("response");
            // With no response object, the Result holds null rather than ending in an error; a
            // response without code gives a LoginResult whose code is null.
            callback.onSuccess(new Result(response == null ? null : new LoginResult(response.optString("code", null))));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    @Override
    public void uploadFailed(MRGSMap data, final String error, MRGSMap flags) {
        if (cancelled) return;
        cancel();
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(new java.io.IOException(error));
            }
        });
    }
}
