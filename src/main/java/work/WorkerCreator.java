package work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/** Builds one kind of worker with what the component injects into it. */
public interface WorkerCreator {
    ListenableWorker create(Context context, WorkerParameters parameters);
}
