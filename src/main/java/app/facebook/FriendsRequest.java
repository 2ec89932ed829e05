/*
 * Fetches the token owner's friends with a GET on me/friends and turns each entry of the
 * response's "data" list into an MRGSUser. getFriends hands an anonymous GraphCallback to the base
 * execute. Parsing runs on the thread that delivers the response. The finished list or the error
 * is then posted to the FriendsCallback through ExecutorHelper.postToMainThread.
 */
package app.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;
import ru.pelraro.mrgservice.internal.WebUtils;

public class FriendsRequest extends GraphRequest2 {

    public FriendsRequest(Token token) {
        super(token, "me/friends");
    }

    public void getFriends(FriendsCallback callback) {
        execute(new GraphCallback() {
            @Override public void onSuccess(MRGSMap response) {
                List<MRGSUser> result = parseResponse(response);
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override public void onError(MRGSError error) {
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        }, MRGSRestClient.RequestMethod.GET);
    }

    /**
     * Takes a map, so it overloads rather than replaces the base parseResponse(String). The base
     * only calls onSuccess with a non-null map it has already parsed.
     */
    private List<MRGSUser> parseResponse(MRGSMap response) {
        List<MRGSUser> out;
        MRGSList list = (MRGSList) response.get("data");
        if (list != null) {
            // Each element is cast to MRGSMap and built with the token's game-login flag, so the
            // list keeps the response's order and count.
            out = new ArrayList<>(list.size());
            for (Object entity : list) {
                MRGSUser user = WebUtils.buildFacebookUser((MRGSMap) entity, token.isGameLogin());
                out.add(user);
            }
        } else {
            // A missing "data" entry gives an immutable empty list, so a caller that wants to add
            // to it must copy it first.
            out = Collections.emptyList();
        }
        return out;
    }

    public interface FriendsCallback {
        void onSuccess(List<MRGSUser> friends);

        void onError(MRGSError error);
    }
}
