/*
 * Static helpers in two groups: null-tolerant text checks and joining, and whole-file byte reads
 * and writes rooted at the files folder of the context that MRGService.getAppContext returns. The
 * file helpers never throw an IOException to the caller; they log through MRGSLog and return null
 * or false, so every caller has to check the result. Each String-path overload only wraps the path
 * in a File and delegates to the File form.
 */
package com.google.android.play.core.appupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGService;

/** The SDK's text checks and its file store in the app's files folder. */
public class TextAndFileUtils {
    public static boolean isEmpty(CharSequence value) {
        // A null value counts as empty, so isNotEmpty(null) is false.
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    /** The items' texts joined with the separator. */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder out = new StringBuilder();
        for (Object item : items) {
            // The separator is added only once something has been written, so ["a", "b"] with ","
            // gives "a,b"; an empty first item writes nothing, so ["", "b"] gives "b" with no
            // leading separator.
            if (out.length() > 0) out.append(separator);
            out.append(item);
        }
        return out.toString();
    }

    /** The SDK's storage folder. */
    public static String getStoragePath() {
        return MRGService.getAppContext().getFilesDir().getAbsolutePath();
    }

    /** The storage folder with a trailing separator. */
    public static String getStoragePathWithSeparator() {
        return getStoragePath() + File.separator;
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readFile(File file) {
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length when it is opened, and the loop repeats
            // because a single read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // At an early end of stream the loop stops and the unread tail of the array stays
                // zero.
                if (n < 0) break;
                read += n;
            }
            return data;
        } catch (IOException e) {
            MRGSLog.error("read " + file, e);
            return null;
        }
    }

    public static byte[] readFile(String path) {
        return readFile(new File(path));
    }

    public static boolean writeFile(byte[] data, File file) {
        // Opening a FileOutputStream this way replaces any earlier contents of the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            MRGSLog.error("write " + file, e);
            return false;
        }
    }

    public static boolean writeFile(byte[] data, String path) {
        return writeFile(data, new File(path));
    }

    /** The id of the app's view named name, or 0. */
    public static int getViewId(android.content.Context context, String name) {
        // getIdentifier returns 0 when the app's package has no id resource with that name.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
