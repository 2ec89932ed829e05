package android.support.v4.media;

/** A StringBuilder started with a text. */
public class d_2 {
    public static StringBuilder n(String start) {
        return new StringBuilder(start);
    }
}
