/*
 * Base pieces for message classes. a_2 carries a memoizedHashCode field that starts at 0, its
 * nested builder base a_3 routes b to the subclass's h_4, and a_4 wraps an input stream so that
 * reading stops after a byte budget. b_2 uses a_4 so that parsing one length-prefixed message
 * cannot consume the bytes that follow it.
 */
package kotlin.reflect.jvm.internal.impl.protobuf;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class a_2 implements h_2 {
    public int memoizedHashCode = 0;

    public static abstract class a_3<BuilderType extends a_3> implements h_2.a_2 {

        /** An {@link InputStream} that reads no more than a fixed number of bytes. */
        public static final class a_4 extends FilterInputStream {
            /**
             * a is the number of bytes still allowed; each read and skip lowers it by what was
             * actually consumed.
             */
            public int a;

            public a_4(InputStream in,
                    int limit) {
                super(in);
                this.a = limit;
            }

            @Override
            public int available() throws IOException {
                return Math.min(super.available(), a);
            }

            @Override
            public int read() throws IOException {
                // Once the budget is spent, reads report end of stream even if the underlying
                // stream has more data.
                if (a <= 0) {
                    return -1;
                }
                final int result = super.read();
                if (result >= 0) {
                    --a;
                }
                return result;
            }

            @Override
            public long skip(final long n) throws IOException {
                // Skips are clamped too: with 5 bytes left, skip(100) asks the underlying stream
                // for at most 5.
                final long result = super.skip(Math.min(n, a));
                if (result >= 0) {
                    a -= (int) result;
                }
                return result;
            }

            @Override
            public int read(final byte[] b,
                    final int off,
                    int len) throws IOException {
                if (a <= 0) {
                    return -1;
                }
                // For example, with a limit of 5, a request for 8 bytes reads at most 5, and the
                // next call then returns -1.
                len = Math.min(len, a);
                final int result = super.read(b, off, len);
                if (result >= 0) {
                    a -= result;
                }
                return result;
            }
        }

        @Override
        public h_2.a_2 b(c_2 input,
                d_2 registry) throws IOException {
            return h_4(input, registry);
        }

        public abstract BuilderType h_4(c_2 input, d_2 registry) throws IOException;
    }
}
