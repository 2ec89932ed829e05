package qr.image;

/**
 * Little-endian bytes of the numbers in a BMP header.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static byte[] toBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] toBytes(short value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }
}
