// Stand-in for Login with Amazon (not served by any registry): signs no one in.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/** The signed-in user's profile; with no one signed in, a fetch ends in an error. */
public class User {
    private final String name;
    private final String email;
    private final String userId;
    private final String postalCode;

    User(String name, String email, String userId, String postalCode) {
        this.name = name;
        this.email = email;
        this.userId = userId;
        this.postalCode = postalCode;
    }

    public static void fetch(Context context, Listener<User, AuthError> listener) {
        listener.onError(new AuthError(AuthorizationManager.NOT_SIGNED_IN,
                AuthError.ERROR_TYPE.ERROR_AUTHORIZATION_FAILED));
    }

    public String getUserName() {
        return name;
    }

    public String getUserEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPostalCode() {
        return postalCode;
    }
}
