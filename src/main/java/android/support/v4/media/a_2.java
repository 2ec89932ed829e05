package android.support.v4.media;

/** String joins used across the code. */
public class a_2 {
    public static String m(String a, String b) {
        return a + b;
    }

    public static String n(String a, String b, String c, String d) {
        return a + b + c + d;
    }
}
