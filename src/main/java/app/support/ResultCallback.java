/*
 * Receives either a thrown error or a successful Result.
 */
package app.support;

import result.Result;

public interface ResultCallback<T> {
    void onError(Throwable t);

    void onSuccess(Result result);
}
