package download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.mrgservice.MRGSLog;

/** Hears that the support widget's download of a file (extra file_id) has been handed on. */
public class DownloadStartReceiver extends BroadcastReceiver {
    /** The screen that the download belongs to. */
    public interface Listener {
    }

    public final Listener listener;

    public DownloadStartReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MRGSLog.vp("MRGSMyGamesSupport download started: " + intent.getStringExtra("file_id"));
    }
}
