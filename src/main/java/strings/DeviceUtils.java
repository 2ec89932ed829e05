package strings;

import java.util.UUID;

import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.MRGService;

/**
 * The SDK's hidden keys. Their encoded form is not decoded here: decode() gives, in place of the
 * hidden key, a random key of this install's own (16 characters, made once and kept in the SDK's
 * preferences), so that the SDK's files are still encrypted and read back on this device.
 */
public class DeviceUtils {
    public static final int[] USER_DATA_KEY = new int[0];
    public static final int[] DEFAULT_CONFIG = new int[0];
    public static final int[] CIPHER_KEY_NAME = new int[0];

    public static synchronized String decode(int[] encoded) {
        String key = MRGSUtils.getStringPref("installKey", null);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            if (MRGService.getAppContext() != null) MRGSUtils.putStringPref("installKey", key);
        }
        return key;
    }
}
