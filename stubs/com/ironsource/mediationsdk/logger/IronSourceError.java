/* Stand-in for the IronSource SDK (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk.logger;

/** An ad SDK error: its code and message. */
public class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "errorCode:" + code + ", errorMessage:" + message;
    }
}
