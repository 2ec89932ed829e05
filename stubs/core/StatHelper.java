/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sc.Stat;

/** Sends tracking stats: one GET request to each stat's URL, in the background. */
public final class StatHelper {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private StatHelper() {
    }

    public static void sendStat(List<Stat> stats, Context context) {
        for (Stat stat : stats) {
            EXECUTOR.execute(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(stat.url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    ma.ComposeUtils.log("stat " + stat.type + " not sent: " + e.getMessage());
                }
            });
        }
    }
}
