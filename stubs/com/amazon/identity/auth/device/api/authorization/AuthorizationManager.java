// Stand-in for Login with Amazon (not served by any registry): signs no one in.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/**
 * Sign-in, token and sign-out calls. No Amazon account is ever signed in here: sign-in ends in an
 * error, a token request finds no token, sign-out always succeeds.
 */
public final class AuthorizationManager {
    static final String NOT_SIGNED_IN = "No Amazon account is signed in";

    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        AuthError error = new AuthError(NOT_SIGNED_IN, AuthError.ERROR_TYPE.ERROR_AUTHORIZATION_FAILED);
        for (AuthorizeListener listener : request.context.listeners()) {
            listener.onError(error);
        }
    }

    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        listener.onSuccess(new AuthorizeResult(null));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        listener.onSuccess(null);
    }
}
