/*
 * Fetches one user object, from path me by default, with GET. It builds an MRGSUser from the whole
 * response map using the token's game-login flag. getMe wraps a UserCallback in a GraphCallback,
 * so both the user and any error are posted through ExecutorHelper.postToMainThread.
 */
package app.facebook;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;
import ru.pelraro.mrgservice.internal.WebUtils;

public class MeRequest extends GraphRequest2 {

    public MeRequest(Token token) {
        super(token, "me");
    }

    /**
     * Points the same GET and user parsing at any other caller-given path.
     */
    public MeRequest(Token token, String path) {
        super(token, path);
    }

    public void getMe(UserCallback callback) {
        execute(new GraphCallback() {
            @Override
            public void onSuccess(MRGSMap response) {
                MRGSUser user = parseResponse(response);
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(user);
                    }
                });
            }

            @Override
            public void onError(MRGSError error) {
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
     * Overloads rather than overrides the base parseResponse(String), and runs on the delivering
     * thread before the post.
     */
    private MRGSUser parseResponse(MRGSMap meResponse) {
        return WebUtils.buildFacebookUser(meResponse, token.isGameLogin());
    }

    public interface UserCallback {
        void onSuccess(MRGSUser user);

        void onError(MRGSError error);
    }
}
