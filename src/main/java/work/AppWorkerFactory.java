package work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

/**
 * WorkManager's factory for the app's workers: each worker class name maps to the creator that
 * builds and injects it. For any other class it returns null, and WorkManager builds the worker
 * itself.
 */
public final class AppWorkerFactory extends WorkerFactory {
    private final Map<String, Provider<WorkerCreator>> creators;

    public AppWorkerFactory(Map<String, Provider<WorkerCreator>> creators) {
        this.creators = creators;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        Provider<WorkerCreator> creator = creators.get(workerClassName);
        return creator == null ? null : creator.get().create(appContext, workerParameters);
    }
}
