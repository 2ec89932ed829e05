package strings;

/**
 * The SDK's hidden keys. Their encoded form is not in the first commit and is not decoded here:
 * decode() gives null, so data kept under such a key stays unread.
 */
public class DeviceUtils {
    public static final int[] USER_DATA_KEY = new int[0];

    public static String decode(int[] encoded) {
        return null;
    }
}
