/*
 * Runs SDK work on a shared background pool or posts it to the main thread.
 */
package ru.pelraro.mrgservice;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background executor and the main thread. */
public class ExecutorHelper {
    /**
     * A cached pool reuses idle threads and starts new ones as tasks need them.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void postToMainThread(Runnable task) {
        // A new main-looper Handler is made for each call; the task runs later on the main thread,
        // never inline.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
