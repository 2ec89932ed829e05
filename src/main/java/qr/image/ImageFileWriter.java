package qr.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import com.google.zxing.common.BitMatrix;

/**
 * A helper class which helps to write {@link BitMatrix BitMatrices} to files.
 */
public class ImageFileWriter {

  /**
   * Saves the {@code matrix} to a {@link File} as a black-and-white image.
   *
   * @param matrix The {@link BitMatrix} to write.
   * @param image The image format, passed on to {@link BmpEncoder#encode}.
   * @param file The {@link File} to write the image to.
   * @param callback Must not be null.
   * @throws IOException if writing to the stream fails or the image could not be encoded.
   */
  public static void save(BitMatrix matrix, String image, File file, WriteCallback callback) throws IOException {

    // Rejects a null callback before any pixel work is done.
    Objects.requireNonNull(callback);
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      int offset = y * width;
      for (int x = 0; x < width; x++) {
        // Set bits become opaque black and clear bits opaque white, with alpha 0xFF on both.
        pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

    OutputStream out = null;
    boolean written;
    try {
      out = new FileOutputStream(file);
      written = BmpEncoder.encode(bitmap, image, out);
    } finally {
      // Runs even when encoding throws, so the file stream is not left open.
      if (out != null) {
        out.flush();
        out.close();
      }
    }
    // A false result from the encoder is turned into an IOException, so callers handle a single
    // failure path.
    if (!written) {
      throw new IOException("Could not write an image of format " + image + " to " + file);
    }
  }

}
