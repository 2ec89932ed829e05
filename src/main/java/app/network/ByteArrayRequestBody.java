/*
 * Request body backed by a slice of a byte array. writeTo copies length bytes starting at offset
 * to the stream. HttpUtil.requestToJson reads the same three fields to serialize the body. The
 * constructor stores the array reference without checking bounds; createFromBytes does the range
 * check.
 */
package app.network;

import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.mrgservice.internal.api.MediaType;

public class ByteArrayRequestBody extends HttpRequest.RequestBody {
    public final MediaType mediaType;
    public final int length;
    public final byte[] content;
    public final int offset;

    public ByteArrayRequestBody(MediaType mediaType, int length, byte[] content, int offset) {
        super();
        this.mediaType = mediaType;
        this.length = length;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        // The media type is not used when writing; only the byte slice reaches the stream.
        os.write(this.content, this.offset, this.length);
    }
}
