/*
 * Single-method conversion from In to Out that may throw IOException.
 */
package app.io;

import java.io.IOException;

public interface ThrowingFunction<In, Out> {
    Out convert(In in) throws IOException;
}
