/*
 * Requests join the pending list through sendRequest (send and enqueue make the same call). A
 * single daemon worker, made by start, drains that list: each pass flushes every queued request
 * and then waits on the condition for up to five seconds. The pending list has its own monitor,
 * while the worker holds lock only around its flush-and-wait pass. A failed send goes to
 * failureCallback, which records the failure time and reports it to the delegate.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The queue of the SDK's server actions (pub/api.php). Each request map holds "GET" (with the
 * action), "POST" and "SENDING_PARAMS"; a worker thread sends them one at a time through a
 * SendTask and hands each reply to the delegate.
 */
public final class MRGSTransferManager {
    public interface TransferListener {
        void uploadFailed(MRGSMap data, String error, MRGSMap flags);

        void uploadFinished(String body, MRGSMap requestData);
    }

    public interface TransferCallback {
        void onFailure(MRGSMap params, MRGSTransferException e);
    }

    public static class MRGSTransferException extends Exception {
        public MRGSTransferException(String message) {
            super(message);
        }
    }

    /** One request: asks for the device id, then sends itself in result(). */
    public abstract static class SendTask implements MRGSDevice.CallbackOpenUDID, Runnable {
        public final MRGSMap requestMaps;
        public final MRGSMap params;
        public final TransferCallback callback;

        public SendTask(MRGSMap data, MRGSMap reserved, TransferCallback callback) {
            this.requestMaps = data;
            this.params = reserved;
            this.callback = callback;
        }

        @Override
        public void run() {
            MRGSDevice.instance().getOpenUDID(this);
        }
    }

    public static TransferListener delegate;
    public static volatile boolean retryPending = false;
    public static long lastFailureTime = 0;
    public static final List<MRGSMap> pending = new ArrayList<>();
    public static ReentrantLock lock;
    public static Condition condition;
    public static Thread workerThread;

    public static final TransferCallback failureCallback = new TransferCallback() {
        @Override
        public void onFailure(MRGSMap params, MRGSTransferException e) {
            // A failure sets retryPending, and flushRequests clears it before the next send, so it
            // stays true only until another request goes out.
            retryPending = true;
            lastFailureTime = MRGSUtils.currentUnixTime();
            // flags is the "params" entry of the failed map; with no delegate, the failure is only
            // recorded in these two fields.
            if (delegate != null) delegate.uploadFailed(params, e.getMessage(), (MRGSMap) params.get("params"));
        }
    };

    public static synchronized void start(TransferListener listener) {
        delegate = listener;
        // synchronized and this null check keep start from making a second worker; later calls
        // only replace the delegate.
        if (workerThread != null) return;
        lock = new ReentrantLock();
        condition = lock.newCondition();
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    lock.lock();
                    try {
                        flushRequests();
                        // await releases lock while it waits and returns on a signal or after 5 s,
                        // so queued requests go out within about 5 s even if no signal arrives.
                        condition.await(5, java.util.concurrent.TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Interrupting the worker ends it for good, and because workerThread stays
                        // non-null, start will not make another one.
                        return;
                    } finally {
                        lock.unlock();
                    }
                }
            }
        }, "MRGSTransferManagerThread");
        // As a daemon, the worker does not keep the process alive.
        workerThread.setDaemon(true);
        workerThread.start();
    }

    /** Queues a request map and wakes the worker. */
    public static void sendRequest(MRGSMap request) {
        // Only the pending monitor guards the list, not lock, so callers never wait for a send in
        // progress.
        synchronized (pending) {
            pending.add(request);
        }
        ExecutorHelper.execute(new SignalTransferRunnable());
    }

    public static void send(MRGSMap request) {
        sendRequest(request);
    }

    public static void enqueue(MRGSMap request) {
        sendRequest(request);
    }

    /** Sends every queued request now, oldest first. */
    public static void flushRequests() {
        while (true) {
            MRGSMap request;
            synchronized (pending) {
                if (pending.isEmpty()) return;
                // remove(0) takes the oldest request first. The monitor is released before
                // sending, so new requests can be queued meanwhile, and this same loop picks them
                // up.
                request = pending.remove(0);
            }
            retryPending = false;
            // Each request is sent on this thread, one after another, and a failed request is not
            // put back on the list.
            new PostRequestTask(request, new MRGSMap("params", request), failureCallback).run();
        }
    }
}
