/* Stand-in for Huawei HMS In-App Purchases (not served by any registry): only the members that the SDK calls. HMS Core is not on this machine, so every request fails as unavailable, the owned list is empty and nothing is paid. */
package com.huawei.hmf.tasks;

/** A request that has already finished, with a result or an exception. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }
}
