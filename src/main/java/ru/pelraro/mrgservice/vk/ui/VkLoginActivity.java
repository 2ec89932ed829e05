/*
 * Runs one VK sign-in and reports its outcome. start() stores the callback and scopes in static
 * fields, then launches this activity. onCreate turns the scope names into VKScope values and
 * calls VK.login. onActivityResult takes and clears the callback, then lets VK decode the result.
 * A successful login saves the token and answers with VKontakte credentials. A cancel answers with
 * error 51, and any other failure, or a result VK does not recognise, answers with 54. The
 * activity finishes in every case.
 */
package ru.pelraro.mrgservice.vk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import m2.CollectionOverflow;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.vk.MRGSVK;

/**
 * Runs the VK SDK's sign-in for MRGSVK: starts VK.login with the asked scopes, saves the token it
 * returns and answers the login callback with the credentials (or the error), then finishes.
 */
public class VkLoginActivity extends Activity {
    /**
     * These are static because the callback cannot go through the Intent. Only one login can be
     * pending: calling start again before a result overwrites both fields.
     */
    static MRGSLoginCallback pendingCallback;
    static List<String> pendingScopes;

    public static void start(Activity activity, List<String> scopes, MRGSLoginCallback callback) {
        pendingCallback = callback;
        pendingScopes = scopes;
        activity.startActivity(new Intent(activity, VkLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login starts only on first creation; a recreated activity waits for the earlier login's
        // result instead.
        if (savedInstanceState == null) {
            List<VKScope> scopes = new ArrayList<>();
            for (String scope : pendingScopes) {
                try {
                    // Upper-casing with Locale.US gives the same enum name on every device locale,
                    // e.g. "wall" becomes WALL. A name with no matching VKScope throws
                    // IllegalArgumentException and is skipped.
                    scopes.add(VKScope.valueOf(scope.toUpperCase(Locale.US)));
                } catch (IllegalArgumentException e) {
                    // not a VK scope
                }
            }
            VK.login(this, scopes);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback is taken and the field cleared before anything else, so this result answers
        // the callback at most once.
        final MRGSLoginCallback callback = pendingCallback;
        pendingCallback = null;
        boolean handled = VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                MRGSVK.saveAccessToken(token);
                MRGSCredentials credentials = new MRGSCredentials(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkVKontakte);
                credentials.setAuthInfo(CollectionOverflow.toAuthInfo(token));
                if (callback != null) callback.onSuccess(credentials);
            }

            @Override
            public void onLoginFailed(int errorCode) {
                if (callback == null) return;
                callback.onError(errorCode == VKAuthCallback.AUTH_CANCELED
                        ? new MRGSError(51, "User canceled login") : new MRGSError(54, "VK login failed: " + errorCode));
            }
        });
        // VK returns false when the result is not its login's. The callback then still gets error
        // 54, so the caller is never left without an answer.
        if (!handled && callback != null) callback.onError(new MRGSError(54, "VK login failed"));
        finish();
    }
}
