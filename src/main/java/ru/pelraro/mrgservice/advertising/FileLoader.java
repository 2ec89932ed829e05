/*
 * Each job's URL is downloaded into a temporary file next to its target, checked against the job's
 * MD5 hex checksum when one is given, and only then renamed onto the target. A failed download or
 * a wrong checksum therefore never overwrites the target. LoadingTask runs a list of jobs on a
 * background thread and reports whether all of them succeeded; load and md5 can also be called
 * directly.
 */
package ru.pelraro.mrgservice.advertising;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;

import ru.pelraro.mrgservice.MRGSLog;
import util.StreamUtils;

/**
 * Downloads files: each job's URL into its file, kept only when its MD5 matches the job's checksum
 * (when one is given).
 */
public class FileLoader {
    /** Stands for the screen that asked for the files. */
    public interface FileLoadingDelegate {
    }

    public static class Job {
        public final String url;
        public final File file;
        public final String checksum;

        public Job(String url, File file, String checksum) {
            this.url = url;
            this.file = file;
            this.checksum = checksum;
        }
    }

    public static class LoadingTask extends AsyncTask<Void, Void, Boolean> {
        public final String key;
        public final List<Job> jobs;
        public final FileLoadingDelegate delegate;

        public LoadingTask(String key, List<Job> jobs, FileLoadingDelegate delegate) {
            this.key = key;
            this.jobs = jobs;
            this.delegate = delegate;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success = true;
            // &= does not short-circuit, so every job is still tried after one fails. The result
            // is true only if all succeed, and true for an empty list.
            for (Job job : jobs) success &= load(job);
            return success;
        }
    }

    public static boolean load(Job job) {
        // For example, a target of dir/a.png downloads to dir/a.png.part.
        File part = new File(job.file.getPath() + ".part");
        try {
            File dir = job.file.getParentFile();
            // The mkdirs result is not checked; a directory that could not be made shows up as an
            // exception when the output file is opened, and load returns false.
            if (dir != null && !dir.exists()) dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(job.url).openConnection();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                StreamUtils.copy(in, out);
            } finally {
                connection.disconnect();
            }
            // The comparison ignores case, so an upper-case checksum matches md5's lower-case hex.
            // A null or empty checksum skips the check.
            if (job.checksum != null && !job.checksum.isEmpty() && !job.checksum.equalsIgnoreCase(md5(part))) {
                part.delete();
                return false;
            }
            return part.renameTo(job.file);
        } catch (Exception e) {
            MRGSLog.error("FileLoader " + job.url, e);
            part.delete();
            return false;
        }
    }

    public static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new java.io.FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lower-case hex digits, so the 16-byte MD5 gives 32 characters; for
        // example, byte 0x0a becomes "0a".
        for (byte b : digest.digest()) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
