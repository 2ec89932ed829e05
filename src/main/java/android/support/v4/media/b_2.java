package android.support.v4.media;

import ru.pelraro.mrgservice.MRGSLog;

/** String joins and logging used across the code. */
public class b_2 {
    public static String o(String a, String b, String c) {
        return a + b + c;
    }

    public static void x(String message, String detail) {
        MRGSLog.error(message + detail);
    }

    /** The class's simple name and the text, appended to builder. */
    public static String h(Class<?> type, StringBuilder builder, String text) {
        return builder.append(type.getSimpleName()).append(text).toString();
    }
}
