/*
 * Writes QR images to files with QRCode.sizedFile and checks them by decoding. Each file is loaded
 * into a Bitmap, and its ARGB pixels become a ZXing luminance source. A hybrid binarizer feeds
 * QRCodeReader, whose text must equal the encoded text. The two tests cover the default PNG output
 * and BMP output chosen with to(ImageType.BMP).
 */
package qr.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import net.glxn.qrgen.core.image.ImageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The QR writer's image files, read back and decoded to their text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrImageTest {
  /**
   * getPixels fills the array row by row, with a stride equal to the bitmap width, which is the
   * layout RGBLuminanceSource reads.
   */
  private static String decode(File file) throws Exception {
    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
  }

  @Test
  public void pngFileDecodesToItsText() throws Exception {
    QRCode generator = new QRCode("https://127.0.0.1/tv?code=ABC123");
    generator.imageWidth = 186;
    generator.imageHeight = 186;
    File file = generator.sizedFile();

    assertEquals("https://127.0.0.1/tv?code=ABC123", decode(file));
    byte[] head = java.nio.file.Files.readAllBytes(file.toPath());
    // A PNG file's signature begins with byte 0x89.
    assertEquals((byte) 0x89, head[0]);
  }

  @Test
  public void bmpFileWithPaddedRowsDecodesToItsText() throws Exception {
    QRCode generator = new QRCode("code 42");
    generator.to(ImageType.BMP);
    generator.imageWidth = 125;
    generator.imageHeight = 125;
    File file = generator.sizedFile();

    byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
    assertEquals('B', bytes[0]);
    // A BMP is a 54-byte header followed by rows padded to a multiple of 4 bytes. Here 125 pixels
    // at 3 bytes is 375, padded to 376, and 125 rows give 54 + 47000 = 47054 bytes.
    assertEquals(54 + (125 * 3 + 1) * 125, bytes.length);
    assertEquals("code 42", decode(file));
  }
}
