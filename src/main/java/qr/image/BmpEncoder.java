/*
 * Writes a bitmap to a stream as PNG or JPEG through the platform compressor, or else as an
 * uncompressed 24-bit BMP built by hand. In the BMP path a 54-byte header is laid out first, then
 * the pixel rows from bottom to top, each padded to a 4-byte boundary. The stream is closed before
 * returning.
 */
package qr.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import net.glxn.qrgen.core.image.ImageType;

public class BmpEncoder {

    public static boolean encode(Bitmap src, String PNG, OutputStream out) throws IOException {

        // The format string is matched against ImageType names, and any other value falls through
        // to the BMP path.
        if(PNG.equals(ImageType.PNG.toString())) {
            return src.compress(Bitmap.CompressFormat.PNG, 80, out);
        }
        if(PNG.equals(ImageType.JPG.toString())) {
            return src.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }

        long start = System.currentTimeMillis();

        boolean success = false;

        // Only the BMP path checks for a null bitmap, and it returns false without writing
        // anything.
        if (src != null) {
            int w = src.getWidth();
            int h = src.getHeight();

            // each row is padded to a multiple of 4 bytes
            int pad = (w * 3) % 4;
            byte[] padByte = null;
            boolean hasPadding = false;
            if (pad > 0) {
                hasPadding = true;
                padByte = new byte[(4 - pad)];
                for (int i = 0; i < padByte.length; i++) {
                    padByte[i] = (byte) 0xFF;
                }
            }

            int[] pixels = new int[w * h];
            int rowOffset = 0;
            int offset = 0;

            int bytesPerPixel = 3;
            int startPadding = 54;
            // The total covers header, pixels and padding. For w = 5 and h = 2 it is 30 + 2 + 54 =
            // 86, the exact size of the buffer.
            int dataLength = (w * h * bytesPerPixel) + (hasPadding ? (padByte.length * h) : 0) + startPadding;

            byte[] size = StorageUtils.toBytes(dataLength);
            byte[] reserved = StorageUtils.toBytes(((short) 0));
            byte[] pixelStart = StorageUtils.toBytes(startPadding);
            // 40 is the size of the info header, which follows the 14-byte file header, and
            // together they make the 54-byte pixel offset.
            byte[] dibSize = StorageUtils.toBytes(40);

            byte[] width = StorageUtils.toBytes(w);
            byte[] height = StorageUtils.toBytes(h);
            byte[] planes = StorageUtils.toBytes(((short) 1));
            // 24 bits per pixel with compression 0 means raw 3-byte pixels and no palette, so both
            // colour counts are 0.
            byte[] bitPerPixel = StorageUtils.toBytes(((short) 24));
            byte[] compression = StorageUtils.toBytes(0);
            byte[] rawDataSize = StorageUtils.toBytes((w * h * bytesPerPixel) + (hasPadding ? (padByte.length * h) : 0));
            byte[] hRes = StorageUtils.toBytes(0);
            byte[] vRes = StorageUtils.toBytes(0);
            byte[] palletColors = StorageUtils.toBytes(0);
            byte[] importantColors = StorageUtils.toBytes(0);

            src.getPixels(pixels, 0, w, 0, 0, w, h);

            ByteBuffer buffer = ByteBuffer.allocate(dataLength);
            // "BM" signature
            buffer.put((byte) 66);
            buffer.put((byte) 77);

            buffer.put(size);

            buffer.put(reserved);
            buffer.put(reserved);

            buffer.put(pixelStart);

            buffer.put(dibSize);

            buffer.put(width);
            buffer.put(height);

            buffer.put(planes);
            buffer.put(bitPerPixel);

            buffer.put(compression);
            buffer.put(rawDataSize);
            buffer.put(hRes);
            buffer.put(vRes);
            buffer.put(palletColors);
            buffer.put(importantColors);

            // iterate backwards
            rowOffset = (h - 1) * w;
            int rowEnd = w * h;
            for (int i = h; i > 0; i--) {
                offset = rowOffset;
                while (offset < rowEnd) {
                    // Each ARGB int is written low byte first: blue, green, then red. Alpha is
                    // dropped.
                    buffer.put((byte) (pixels[offset] & 0xFF));
                    buffer.put((byte) ((pixels[offset] & 0xFF00) >> 8));
                    buffer.put((byte) ((pixels[offset] & 0xFF0000) >> 16));
                    offset++;
                }
                if (hasPadding) {
                    buffer.put(padByte);
                }
                // The row just written becomes the end bound for the row above it.
                rowEnd = rowOffset;
                rowOffset -= w;
            }

            out.write(buffer.array());
            out.close();

            long end = System.currentTimeMillis();
            long time = end - start;

            Log.v( "BmpUtil", time + " ms");

            success = true;
        }

        return success;
    }

}
