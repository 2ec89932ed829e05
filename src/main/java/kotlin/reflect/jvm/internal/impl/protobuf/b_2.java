/*
 * Parses messages from an input stream. d wraps the stream and parses one message, b rejects a
 * non-null message that is not initialized, and c reads a varint length prefix first and then
 * parses only that many bytes. Failures come out as InvalidProtocolBufferException, with the
 * partly parsed message attached where one exists.
 */
package kotlin.reflect.jvm.internal.impl.protobuf;

import java.io.IOException;
import java.io.InputStream;

import parsing.MessageParser;

public abstract class b_2<MessageType extends h_2> implements MessageParser<MessageType> {

    static {
        d_2 registry = d_2.b;
    }

    public final MessageType b(final MessageType message)
            throws InvalidProtocolBufferException {
        // A null message is returned as it is rather than rejected.
        if (message == null || message.isInitialized()) {
            return message;
        } else {
            // The error text comes from a fresh UninitializedMessageException, and the offending
            // message is attached to the thrown exception.
            UninitializedMessageException uninitialized = new UninitializedMessageException();
            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(uninitialized.getMessage());
            exception.d(message);
            throw exception;
        }
    }

    public MessageType d(InputStream input,
            d_2 registry) throws InvalidProtocolBufferException {
        c_2 code = new c_2(input);
        h_2 result = (h_2) a(code, registry);
        try {
            code.a(0);
            return (MessageType) result;
        } catch (InvalidProtocolBufferException e) {
            // The result parsed so far is attached before rethrowing, so the caller still gets it
            // with the error.
            e.d(result);
            throw e;
        }
    }

    public Object c(InputStream input,
            d_2 registry) throws InvalidProtocolBufferException {
        int size;
        try {
            size = input.read();
            if (size == -1) {
                // Reaching end of stream before any byte means no message is left, which is
                // signalled by null rather than an exception.
                return null;
            }
            // the message length is a varint; bits beyond 32 are read and dropped
            if ((size & 0x80) != 0) {
                // For example, bytes 0xAC 0x02 give 0x2C | 0x02 << 7 = 300, while a first byte
                // below 0x80 is the length itself.
                size &= 0x7f;
                int shift = 7;
                for (; shift < 32; shift += 7) {
                    int next = input.read();
                    if (next == -1) {
                        throw InvalidProtocolBufferException.e();
                    }
                    size |= (next & 0x7f) << shift;
                    if ((next & 0x80) == 0) {
                        break;
                    }
                }
                // The first loop reads up to four bytes after the first one and the second
                // discards up to five more, so a varint still continuing after ten bytes is
                // rejected.
                if (shift >= 32) {
                    for (; shift < 64; shift += 7) {
                        int next = input.read();
                        if (next == -1) {
                            throw InvalidProtocolBufferException.e();
                        }
                        if ((next & 0x80) == 0) {
                            break;
                        }
                    }
                    if (shift >= 64) {
                        throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
                    }
                }
            }
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        // Limiting the stream to size bytes makes parsing stop at the message's end, leaving the
        // rest of the stream for the next call.
        final InputStream limitedInput = new a_2.a_3.a_4(input, size);
        return b(d(limitedInput, registry));
    }
}
