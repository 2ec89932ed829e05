// Stand-in for Login with Amazon (not served by any registry): signs no one in.
package com.amazon.identity.auth.device.api;

public interface Listener<S, E> {
    void onSuccess(S result);

    void onError(E error);
}
