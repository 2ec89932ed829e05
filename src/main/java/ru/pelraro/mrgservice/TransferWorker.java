/*
 * Runs the background upload loop for server requests. start builds the HTTP client with retry and
 * auth interceptors, then launches one low-priority thread. That thread reloads stored requests
 * into sendingBuffer and then repeatedly updates the data store, flushes batched events and drains
 * the buffer, waiting up to 5 seconds between passes. enqueue and addToSendingBuffer push to the
 * front of the buffer, and enqueue also wakes the thread. A failure sets retryPending, which
 * pauses draining until 15 seconds after that failure.
 */
package ru.pelraro.mrgservice;

import auth.AuthInterceptor;
import auth.Authenticator;
import data.DataStore;
import mapping.RequestMapper;
import app.network.ClientConfig;
import app.network.HttpRequest;
import app.network.HttpResponse;
import app.network.HttpUtil;
import app.network.RealInterceptorChain;
import app.network.RequestStore;
import app.network.RetryInterceptor;
import app.network.ServiceEndpoint;
import app.tracker.EventBatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class TransferWorker {

    public static app.network.ServiceEndpoint requestSender;
    public static DataStore dataStore;
    public static EventBatcher syncManager;

    /**
     * Set by every failure and cleared by a 200 response. It is volatile so that the worker and
     * executor threads see each other's writes.
     */
    public static volatile boolean retryPending = false;
    /**
     * Time of the latest failure, taken from MRGSUtils.currentUnixTime, which the loop compares
     * against to space out retries.
     */
    public static long lastFailureTime = 0;


    public static ClientConfig httpClient;
    /**
     * Index 0 is the next request to send. New requests go to the front and re-queued failures go
     * to the back. Every access locks the list itself.
     */
    public static final List<HttpRequest> sendingBuffer = new ArrayList<>();
    public static final RequestStore storage = new RequestStore();
    public static ReentrantLock lock;
    public static Condition condition;
    public static Thread thread;
    public static MRGSTransferManager.TransferListener callback;

    public static void addToSendingBuffer(HttpRequest newObject) {
        synchronized (sendingBuffer) {
            // Inserting at index 0 makes the newest request the next one sent, ahead of older
            // ones.
            sendingBuffer.add(0, newObject);
            MRGSLog.debug("addToSendingBufferReadyObject: " + sendingBuffer.size());
        }
    }


    /**
     * Rebuilt on every start call, so the client and endpoint pick up the device key and unique id
     * current at that moment.
     */
    public static void initNetwork() {

        AppInfo info = AppInfo.getInstance();
        String deviceKey = info.getDeviceKey();
        String uniqueId = info.getUniqueId();

        HostProvider hostProvider = MRGService.getMRGSHost();

        Authenticator authenticator = new Authenticator(deviceKey, uniqueId, hostProvider);

        ClientConfig.ClientConfigBuilder builder = new ClientConfig.ClientConfigBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Both the connect and read timeouts are 30 seconds.
        builder.connectTimeout = HttpUtil.checkDurationMillis("connectTimeout", 30L, unit);
        builder.readTimeout = HttpUtil.checkDurationMillis("readTimeout", 30L, unit);

        // request retry interceptor
        RetryInterceptor interceptor = new RetryInterceptor();
        // The retry interceptor goes into the list before the auth interceptor, so order here sets
        // their order in the chain.
        builder.interceptors.add(interceptor);

        // authorization interceptor
        AuthInterceptor authInterceptor = new AuthInterceptor(authenticator);
        builder.interceptors.add(authInterceptor);

        httpClient = new ClientConfig(builder);

        requestSender = new ServiceEndpoint(deviceKey, hostProvider);

        dataStore = DataStore.getInstance();

        syncManager = EventBatcher.getInstance();
    }


    /**
     * Synchronized so concurrent callers cannot create two threads. Later calls still replace
     * callback and rebuild the network objects, but reuse the running thread.
     */
    public static synchronized void start(MRGSTransferManager.TransferListener listener) {

        callback = listener;
        initNetwork();

        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // put stored requests back into the buffer
                    synchronized (sendingBuffer) {
                        // addAll at index 0 puts persisted requests ahead of anything enqueued
                        // before the thread started.
                        List<HttpRequest> requests = storage.loadRequests();
                        sendingBuffer.addAll(0, requests);
                    }

                    while (true) {
                        lock.lock();
                        try {
                            dataStore.update();

                            syncManager.flushIfFull(null);

                            // Drains when no retry is pending, or once 15 seconds have passed
                            // since the last failure.
                            if (!retryPending ||
                                    (retryPending && (MRGSUtils.currentUnixTime() - lastFailureTime) >= 15)) {
                                processSendingBuffer();
                            }
                            // wait up to 5 seconds or until signalled
                            condition.await(5, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            // An interrupt triggers one more drain, then the loop carries on;
                            // catching the exception clears the interrupted status.
                            processSendingBuffer();
                        } finally {
                            lock.unlock();
                        }

                    }
                }
            }, "MRGSTransferManagerThreadV2");
            // The lock and condition are created before thread.start, so the loop never sees them
            // null. enqueue checks for null because it can run before start.
            lock = new ReentrantLock();
            condition = lock.newCondition();
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();

            if (MRGService.settings.crashReportsEnabled) {
                CrashReporter.installHandler(thread);
            }
        }
    }


    public static void processSendingBuffer() {

        // Called on every pass before the emptiness check, even when there is nothing to send.
        AppInfo.getInstance().checkDailySession();

        boolean empty;
        synchronized (sendingBuffer) {
            empty = sendingBuffer.isEmpty();
        }

        if (!empty) {

            // Only a positive reachability value counts as connected; otherwise the buffer is left
            // intact for a later pass.
            if (MRGSDevice.instance().getReachability() > 0) {
                abstract class FailureHandler {
                    abstract void onFailure(HttpRequest request, int code, Exception e);
                }

                FailureHandler failureHandler = new FailureHandler() {
                    @Override
                    void onFailure(HttpRequest request, int responseCode, Exception e) {
                        MRGSLog.verbose("exception = " + e.getLocalizedMessage());
                        retryPending = true;
                        lastFailureTime = MRGSUtils.currentUnixTime();
                        // Non-persistent requests, and requests answered with 400 or 404, are
                        // dropped after the callback. Other persistent ones, including IOException
                        // failures with code -1, go to the back of the buffer behind newer work.
                        if (request.persistent && responseCode != 400 && responseCode != 404) {
                            synchronized (sendingBuffer) {
                                sendingBuffer.add(request);
                            }
                        }
                        MRGSMap object = RequestMapper.toMap(request);
                        callback.uploadFailed(object, e.getMessage(), (MRGSMap) object.get("params"));
                    }
                };


                // take request
                HttpRequest request;
                synchronized (sendingBuffer) {
                    if (sendingBuffer.size() > 0) {
                        request = sendingBuffer.get(0);
                    } else {
                        request = null;
                    }
                    if (request != null) {
                        sendingBuffer.remove(request);
                    }
                }

                // The drain continues while requests remain and no failure has occurred. A failure
                // sets retryPending, so the next take returns null and ends the drain.
                while (request != null) {
                    try {
                        HttpResponse response = new RealInterceptorChain(httpClient, request).proceed();
                        int responseCode = response.code;
                        String message = response.body;

                        // process response
                        if (responseCode == 200) {
                            // A success clears the retry flag, so the next take keeps draining.
                            retryPending = false;

                            MRGSMap dataParams = (MRGSMap) RequestMapper.toMap(request).get("params");
                            // A 200 with an empty body is reported to the listener as a failure,
                            // but it neither sets retryPending nor re-queues the request.
                            if (message != null && message.length() != 0) {

                                callback.uploadFinished(message, dataParams);
                            } else {
                                callback.uploadFailed(null, "Load Data is null", dataParams);
                            }

                        } else {
                            MRGSLog.verbose("request url = " + request.url);
                            MRGSLog.verbose("responseCode = " + responseCode);
                            MRGSLog.verbose("response = " + message);

                            failureHandler.onFailure(request, responseCode, new MRGSTransferManager.MRGSTransferException(("ResponseCode = " + responseCode + " url = " + request.url + " response = " + response.message)));
                        }
                    } catch (IOException e) {
                        failureHandler.onFailure(request, -1, new MRGSTransferManager.MRGSTransferException(("IOException url = " + request.url + " message = " + e.getMessage())));
                    }

                    // take request
                    synchronized (sendingBuffer) {
                        if (sendingBuffer.size() > 0 && !retryPending) {
                            request = sendingBuffer.get(0);
                        } else {
                            request = null;
                        }
                        if (request != null) {
                            sendingBuffer.remove(request);
                        }
                    }

                } // while

            } else {
                MRGSLog.function();
                MRGSLog.verbose("can`t send, no internet connection");
            }

        }

        // While a retry is pending and the service is initialized, a FlushTask is scheduled after
        // every pass.
        if (retryPending && MRGService.isInitialized()) {
            FlushTask task = new FlushTask();
            ExecutorHelper.execute(task);
        }
    }


    public static void enqueue(HttpRequest newObject) {
        synchronized (sendingBuffer) {
            // Uses the same front insertion as addToSendingBuffer.
            sendingBuffer.add(0, newObject);
            MRGSLog.debug("addToSendingBufferReadyObject: " + sendingBuffer.size());
        }

        // condition.signal needs the lock, and the worker holds it for a whole drain. Signalling
        // on an executor thread keeps enqueue from waiting for that drain to finish.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Before start has run, the lock is null and no signal is sent; the request still
                // waits in the buffer for the first pass.
                if (lock != null && condition != null) {
                    lock.lock();
                    condition.signal();
                    lock.unlock();
                }
            }
        };
        ExecutorHelper.execute(task);
    }

}
