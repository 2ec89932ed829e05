/*
 * Installs an uncaught-exception handler on a given thread. The handler logs the crash, takes a
 * snapshot of every live thread's name, priority, state and stack, and builds a HandleException
 * request with the exception message, the full backtrace and the crashing thread's details. The
 * request goes to MRGSTransferManager only when crash reports are enabled in settings. After that,
 * the default handler captured at install time is called if it exists.
 */
package ru.pelraro.mrgservice;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

public class CrashReporter {

    public static void installHandler(Thread thread) {
        // Current handler, and assign handlers
        final Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
        final Thread.UncaughtExceptionHandler mrgsHandler = new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Send error data to MRGS
                // Write a line to the log
                MRGSLog.error("[UncaughtException] " + e.getLocalizedMessage(), e);

                MRGSMap threadsParams = new MRGSMap();
                Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
                Set<Thread> threads = stackTraces.keySet();

                // Each live thread's frames are joined into one string, one frame per line.
                for (Thread threadTrace : threads) {
                    StackTraceElement[] elements = threadTrace.getStackTrace();
                    String stackTrace = "";
                    for (StackTraceElement element : elements) {
                        stackTrace += element + "\n";
                    }
                    MRGSMap threadParams = new MRGSMap();
                    threadParams.addObject("name", threadTrace.getName());
                    threadParams.addObject("priority", Integer.valueOf(threadTrace.getPriority()));
                    threadParams.addObject("state", threadTrace.getState().toString());
                    threadParams.addObject("stackTrace", stackTrace);
                    String threadKey = threadTrace.getName();
                    // Threads can share a name. A later one with a taken name is keyed with its id
                    // added, for example "worker (42)", so it does not overwrite the earlier
                    // entry.
                    if (threadsParams.containsKey(threadKey)) threadKey = threadKey + " (" + threadTrace.getId() + ")";
                    threadsParams.addObject(threadKey, threadParams);
                }
                MRGSLog.verbose(threadsParams.toString());

                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                trace.toString();

                MRGSMap params = new MRGSMap();
                params.addObject("ExceptionReason", e.getMessage());
                params.addObject("ExceptionBacktrace", trace.toString());
                params.addObject("threadName", t.getName());
                params.addObject("threadPriority", Integer.valueOf(t.getPriority()));
                params.addObject("threadState", t.getState().toString());
                params.addObject("otherThreads", threadsParams);
                params.addObject("Reason", "UncaughtException");

                // The request has three maps: GET holds the action, POST the crash data, and
                // SENDING_PARAMS the sending options read on the transfer side.
                MRGSMap requestMaps = new MRGSMap();
                requestMaps.put("GET", new MRGSMap("action", "HandleException"));
                requestMaps.put("POST", params);
                requestMaps.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", false));

                if (MRGService.settings.crashReportsEnabled) MRGSTransferManager.sendRequest(requestMaps);

                // Forwarding to the earlier default handler lets normal crash handling run after
                // the report is queued.
                if (defHandler != null)
                    defHandler.uncaughtException(t, e);
            }
        };
        // Set only on the given thread, not as the process-wide default.
        thread.setUncaughtExceptionHandler(mrgsHandler);
    }
}
