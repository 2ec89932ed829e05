package com.google.android.play.core.appupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGService;

/** The SDK's text checks and its file store in the app's files folder. */
public class d_2 {
    public static boolean n1(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean p1(CharSequence value) {
        return !n1(value);
    }

    public static <T> T d0(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    /** The items' texts joined with the separator. */
    public static String v1(Iterable<?> items, String separator) {
        StringBuilder out = new StringBuilder();
        for (Object item : items) {
            if (out.length() > 0) out.append(separator);
            out.append(item);
        }
        return out.toString();
    }

    /** The SDK's storage folder. */
    public static String H0() {
        return MRGService.getAppContext().getFilesDir().getAbsolutePath();
    }

    /** The storage folder with a trailing separator. */
    public static String b1() {
        return H0() + File.separator;
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] O1(File file) {
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return data;
        } catch (IOException e) {
            MRGSLog.error("read " + file, e);
            return null;
        }
    }

    public static byte[] P1(String path) {
        return O1(new File(path));
    }

    public static boolean E2(byte[] data, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            MRGSLog.error("write " + file, e);
            return false;
        }
    }

    public static boolean F2(byte[] data, String path) {
        return E2(data, new File(path));
    }

    /** The id of the app's view named name, or 0. */
    public static int a1(android.content.Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
