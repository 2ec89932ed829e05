package download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.mrgservice.MRGSLog;

/** Hears that a download of the DownloadManager has completed. */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    /** The screen that the download belongs to. */
    public interface Listener {
    }

    public final Listener listener;

    public DownloadCompleteReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MRGSLog.vp("MRGSMyGamesSupport download complete: " + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
    }
}
