/*
 * Sends messages at five levels to a single native log function. Before the call, Android's Log
 * priority constants are converted to the integer scale the native side takes, running from 7 for
 * VERBOSE down to 3 for ERROR.
 */
package net.dranevik.android;

class Logger {
  public static void d(String msg) {
    log(android.util.Log.DEBUG, msg);
  }

  public static void i(String msg) {
    log(android.util.Log.INFO, msg);
  }

  public static void e(String msg) {
    log(android.util.Log.ERROR, msg);
  }

  public static void v(String msg) {
    log(android.util.Log.VERBOSE, msg);
  }

  public static void w(String msg) {
    log(android.util.Log.WARN, msg);
  }

  //Private
  private static void log(int level, String msg) {
    nativeLog(logLevelToInt(level), msg);
  }

  /**
   * The scale runs opposite to Android's own constants, which rise with severity.
   */
  private static int logLevelToInt(int level) {
    switch(level) {
      case android.util.Log.VERBOSE: {
        return 7;
      }
      case android.util.Log.DEBUG: {
        return 6;
      }
      case android.util.Log.INFO: {
        return 5;
      }
      case android.util.Log.WARN: {
        return 4;
      }
      case android.util.Log.ERROR: {
        return 3;
      }
    }
    // Any level outside the five cases falls back to 6, the value DEBUG maps to.
    return 6;
  }

  //Jni
  private static native void nativeLog(int log_level, String msg);
}
