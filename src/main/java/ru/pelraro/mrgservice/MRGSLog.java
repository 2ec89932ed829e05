/*
 * Static logging helpers under the "MRGService" tag. Verbose and debug output appear when
 * MRGService.debugMode is on, or when the platform reports the tag loggable at that level. Error
 * output is always written. Function tracing logs the caller's class, method and line under a
 * separate tag.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSLog {
    /**
     * These flags are computed once at class load, so a log level changed later is not seen by
     * this process.
     */
    public static final boolean verboseEnabled = isLoggable("MRGService", Log.VERBOSE);
    public static final boolean debugEnabled = isLoggable("MRGService", Log.DEBUG);
    public static final boolean functionTraceEnabled = isLoggable("MRGService.function", Log.VERBOSE);
    public static final LogBuffer lock = new LogBuffer();

    /**
     * Any Throwable from Log.isLoggable becomes false, so initializing the static flags cannot
     * fail here.
     */
    public static boolean isLoggable(String tag, int level) {
        try {
            return Log.isLoggable(tag, level);
        } catch (Throwable e) {
            return false;
        }
    }

    public static void traceFunction(boolean force) {
        if ((MRGService.debugMode || force || functionTraceEnabled)) {
            Throwable t = new Throwable();
            StackTraceElement[] elements = t.fillInStackTrace().getStackTrace();
            String tag = "MRGService.function";

            // Frame 0 is traceFunction and frame 1 is function(), so frame 2 is the code that
            // called function(). A direct call to traceFunction would instead report its caller's
            // caller.
            Log.d(tag, "" + elements[2].getClassName() + "." + elements[2].getMethodName() + ":" + elements[2].getLineNumber());
        }

    }

    public static void verbose(String message) {
        if(MRGService.debugMode || verboseEnabled) {
            Log.v("MRGService", message);
        }
    }

    public static void debug(String message) {
        if(MRGService.debugMode || debugEnabled) {
            Log.d("MRGService", message);
        }
    }

    public static void error(String message) {
        Log.e("MRGService", message);
    }

    public static void function() {
        traceFunction(false);
    }

    public static void function(boolean force) {
        traceFunction(force);
    }

    /*** @deprecated */
    @Deprecated
    public static void log(String message) {
        debug(message);
    }

    public static void error(Throwable e) {
        Log.e("MRGService", e.getMessage(), e);
    }

    public static void error(String message, Throwable e) {
        // Output is the message, one space, then the exception's own message, with the stack trace
        // attached.
        Log.e("MRGService", message + " " + e.getMessage(), e);
    }

    public static void printStackTrace(String message) {
        verbose("printStackTrace for function call: " + message);
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Output starts at index 3 to skip the stack-walking frames and this method, so it begins
        // near the caller.
        if (elements != null && elements.length > 3) {
            for(int i = 3; i < elements.length; ++i) {
                verbose(elements[i].toString());
            }
        }

    }

    public static void vp(String message) {
        verbose(message);
    }
}
