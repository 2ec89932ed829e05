// Stand-in for Login with Amazon (not served by any registry): signs no one in.
package com.amazon.identity.auth.device;

/** An error from the Amazon sign-in service, with its type. */
public class AuthError extends Exception {
    public enum ERROR_TYPE {
        ERROR_UNKNOWN(0),
        ERROR_AUTHORIZATION_FAILED(1);

        private final int value;

        ERROR_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private final ERROR_TYPE type;

    public AuthError(String message, ERROR_TYPE type) {
        super(message);
        this.type = type;
    }

    public ERROR_TYPE getType() {
        return type;
    }
}
