package android.support.v4.media;

/** String joins used across the code. */
public class StringJoins {
    public static String join(String a, String b) {
        return a + b;
    }

    public static String join(String a, String b, String c, String d) {
        return a + b + c + d;
    }
}
