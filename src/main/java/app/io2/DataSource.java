package app.io2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A source of bytes of known length, read as streams over ranges of it.
 */
public abstract class DataSource implements Closeable {
    public abstract long length();

    /** A stream of length bytes from offset. */
    public abstract InputStream openStream(long offset, long length) throws IOException;
}
