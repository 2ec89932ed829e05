package android.support.v4.media;

import ru.pelraro.mrgservice.MRGSLog;

/** String joins and logging used across the code. */
public class JoinAndLogHelpers {
    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static void logError(String message, String detail) {
        MRGSLog.error(message + detail);
    }

    /** The class's simple name and the text, appended to builder. */
    public static String appendSimpleName(Class<?> type, StringBuilder builder, String text) {
        return builder.append(type.getSimpleName()).append(text).toString();
    }
}
