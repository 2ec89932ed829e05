/*
 * Posted to the main thread by DeleteGameRequestCallback.onSuccess; when run it tells the caller's
 * callback that the deletion succeeded.
 */
package ru.pelraro.mrgservice.facebook.cloud;

public class DeleteSuccessRunnable implements Runnable {
    public final DeleteGameRequestCallback outer;

    public DeleteSuccessRunnable(DeleteGameRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.callback.onSuccess();
    }
}
