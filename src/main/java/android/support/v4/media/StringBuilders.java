package android.support.v4.media;

/** A StringBuilder started with a text. */
public class StringBuilders {
    /** A map holding the one key and value. */
    public static java.util.HashMap singleEntryMap(String key, String value) {
        java.util.HashMap map = new java.util.HashMap();
        map.put(key, value);
        return map;
    }

    public static StringBuilder startingWith(String start) {
        return new StringBuilder(start);
    }

    /** A StringBuilder with a text, a number and a text. */
    public static StringBuilder startingWith(String start, int value, String end) {
        return new StringBuilder(start).append(value).append(end);
    }

    /** A StringBuilder started with the two texts. */
    public static StringBuilder startingWith(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
