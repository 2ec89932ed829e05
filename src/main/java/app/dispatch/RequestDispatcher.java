/*
 * Routes signal requests to background work. Each entry point looks up the SignalEntry stored
 * under the request id in a shared RequestStore, wraps it with the request, storage and handler in
 * a task, and runs that task through ThreadPool.runAsync. Results come back through a
 * TaskCallback. A buffered query passes its response to the inherited callback's onBuffered, and a
 * download success reports downloaded. A failure from either kind reports failed, with null as the
 * second argument. The constructor hands the same registry to the QueryInfoSignalCollector, so the
 * collector and both lookups read one store.
 */
package app.dispatch;

import android.content.Context;
import android.support.v4.media.StringJoins;

import collect.BaseCollector;
import collect.QueryHandler;
import collect.SignalsHandler;
import collect.Storage;

import requests.SignalRequest;

import ads.signals2.QueryInfoSignalCollector;
import ads.signals2.SignalEntry;

import store.RequestStore;

import tasks.BufferedSignalTask;
import tasks.DownloadSignalTask;
import tasks.QueryResponse;
import tasks.TaskCallback;

import threads.ThreadPool;

import java.util.Map;

public class RequestDispatcher extends BaseCollector {
    /**
     * Shared lookup table: collectSignals and requestQuery both read its entries map keyed by
     * request id.
     */
    public RequestStore registry;

    public RequestDispatcher(Storage storage) {
        super(storage);

        registry = new RequestStore(7, (StringJoins) null);
        // The registry has to exist before this line because the collector is built around that
        // same instance.
        collector = new QueryInfoSignalCollector(registry);
    }

    @Override
    public void collectSignals(Context context, SignalRequest request, SignalsHandler callback) {
        // Map.get yields null when nothing is stored under request.id, and the task is then built
        // with a null entry.
        SignalEntry entry = (SignalEntry) ((Map) registry.entries).get(request.id);
        DownloadSignalTask task = new DownloadSignalTask(context, entry, request, storage, callback);
        ThreadPool.runAsync(new DownloadTask(this, task, request));
    }

    @Override
    public void requestQuery(Context context, SignalRequest request, QueryHandler callback) {
        SignalEntry entry = (SignalEntry) ((Map) registry.entries).get(request.id);
        BufferedSignalTask task = new BufferedSignalTask(context, entry, request, storage, callback);
        ThreadPool.runAsync(new BufferedTask(this, task, request));
    }


    /**
     * Runs a BufferedSignalTask off the caller's thread and maps its two outcomes onto the
     * dispatcher's reporting methods.
     */
    private class BufferedTask implements Runnable {
        private final BufferedSignalTask task;
        private final SignalRequest request;

        private final RequestDispatcher dispatcher;

        public BufferedTask(RequestDispatcher dispatcher, BufferedSignalTask task, SignalRequest request) {
            this.dispatcher = dispatcher;
            this.task = task;
            this.request = request;
        }

        @Override
        public void run() {
            task.execute(new TaskCallback() {
                @Override
                public void onResponse(QueryResponse response) {
                    // The response is forwarded together with the request and the enclosing
                    // collector's storage.
                    dispatcher.callback.onBuffered(response, request, storage);
                }

                @Override
                public void onFailure(QueryResponse response) {
                    // The failure response itself is not passed on; only the request is reported.
                    dispatcher.failed(request, null);
                }
            });
        }
    }

    private class DownloadTask implements Runnable {
        private final DownloadSignalTask task;
        private final SignalRequest request;

        private final RequestDispatcher dispatcher;

        public DownloadTask(RequestDispatcher dispatcher, DownloadSignalTask task, SignalRequest request) {
            this.dispatcher = dispatcher;
            this.task = task;
            this.request = request;
        }

        @Override
        public void run() {
            task.execute(new TaskCallback() {
                @Override
                public void onResponse(QueryResponse response) {
                    // Only the request is reported on success; the download response object is not
                    // forwarded.
                    dispatcher.downloaded(request, null);
                }

                @Override
                public void onFailure(QueryResponse response) {
                    dispatcher.failed(request, null);
                }
            });
        }
    }
}
