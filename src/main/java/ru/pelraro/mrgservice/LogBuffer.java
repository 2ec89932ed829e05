/*
 * Captures records sent to the "global" java.util.logging logger into an in-memory byte stream.
 * reset swaps in a fresh ByteArrayOutputStream and StreamHandler using LogFormatter, removing the
 * previous handler from the logger and opening the logger to every level.
 */
package ru.pelraro.mrgservice;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class LogBuffer {
    public ByteArrayOutputStream buffer;
    public StreamHandler handler;
    public final Logger logger = Logger.getLogger("global");
    public static class LogFormatter extends Formatter {
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @Override
        public String format(LogRecord r) {
            String sep = "\n";
            StringBuffer b = new StringBuffer(1000);
            long millis = r.getMillis();
            Date date = new Date(millis);
            b.append(dateFormat.format(date)).append(" ").append(r.getThreadID()).append(": ");
            b.append(r.getMessage())
                    .append(sep);
            return b.toString();
        }
    }

    public LogBuffer() {
        reset();
    }

    /**
     * StreamHandler buffers its writes, so the byte stream may lag behind logged records until the
     * handler flushes.
     */
    public synchronized void reset() {
        if (handler != null) {
            logger.removeHandler(handler);
        }
        buffer = new ByteArrayOutputStream();
        handler = new StreamHandler(buffer, new LogFormatter());
        logger.setLevel(Level.ALL);
        logger.addHandler(handler);
    }

}
