/*
 * Checks SliceDataSource over an in-memory ten-byte DataSource. A slice starting at 3 with length
 * 20 reports only the 7 bytes left, and openStream offsets count from the slice's start.
 */
package app.io2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/** A slice reads its own range of the source, from the offset asked for, clamped to the source. */
public class SliceDataSourceTest {
  private static final byte[] BYTES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

  private static final DataSource SOURCE = new DataSource() {
    @Override public long length() { return BYTES.length; }
    @Override public InputStream openStream(long offset, long length) {
      return new ByteArrayInputStream(BYTES, (int) offset, (int) length);
    }
    @Override public void close() { }
  };

  @Test
  public void sliceReadsFromTheRequestedOffsetWithinItsRange() throws IOException {
    SliceDataSource slice = new SliceDataSource(SOURCE, 3, 20);

    assertEquals(7, slice.length());
    // Offset 2 in the slice is source byte 5 (3 + 2), so reading two bytes gives 5 and 6.
    assertArrayEquals(new byte[] {5, 6}, slice.openStream(2, 2).readAllBytes());
    // Offset 5 maps to source byte 8 (3 + 5). Asking for 10 bytes yields only 8 and 9, the last
    // bytes of the source.
    assertArrayEquals(new byte[] {8, 9}, slice.openStream(5, 10).readAllBytes());
  }
}
