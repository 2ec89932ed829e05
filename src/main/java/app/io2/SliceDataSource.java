/*
 * Presents a window of another DataSource as a DataSource of its own. Window bounds and each
 * stream request are clamped into the wrapped source's range before delegating.
 */
package app.io2;

import java.io.IOException;
import java.io.InputStream;

public final class SliceDataSource extends DataSource {
   public final DataSource source;
   public final long startOffset;
   public final long endOffset;

   public SliceDataSource(DataSource source, long offset, long length) {
      this.source = source;
      // Example: for a source of length 100, offset 80 and length 50 give start 80 and end 100, so
      // length() reports 20.
      this.startOffset = this.clampOffset(offset);
      this.endOffset = this.clampOffset(this.startOffset + length);
   }

   /**
    * Empty, so closing the slice leaves the wrapped source open.
    */
   @Override
   public final void close() throws IOException {
   }

   @Override
   public final InputStream openStream(long offset, long length) throws IOException {
      // Offsets are relative to the window start. Start and end are then clamped against the whole
      // source's length.
      long start = this.clampOffset(this.startOffset + offset);
      long end = this.clampOffset(length + start);
      return this.source.openStream(start, end - start);
   }

   /**
    * Negative values become 0 and values past the source length become that length.
    */
   public final long clampOffset(long offset) {
      if (offset < 0L) {
         return 0L;
      } else {
         return offset > this.source.length() ? this.source.length() : offset;
      }
   }

   @Override
   public final long length() {
      return this.endOffset - this.startOffset;
   }
}
