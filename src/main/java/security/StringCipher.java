package security;

/**
 * The SDK's hidden keys. Their encoded form is not in the first commit and is not decoded here:
 * decode() gives null, so stored data that needs one stays unread.
 */
public class StringCipher {
    public static final int[] ARCHIVE_KEY = new int[0];

    public static String decode(int[] encoded) {
        return null;
    }
}
