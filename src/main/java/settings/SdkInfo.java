package settings;

public final class SdkInfo {

    /**
     * Exposes the SDK version as the decimal string "5015000".
     */
    public static final String version = Integer.toString(5015000);
}
