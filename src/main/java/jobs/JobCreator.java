/*
 * Turns a job tag into a Job by matching the tag's prefix. The constructor keeps the shared
 * dependencies, and createJob hands each matching job the ones it needs, building a fresh instance
 * on every call. Null or empty tags, and tags that match no prefix, throw UnknownTagException.
 */
package jobs;

import android.text.TextUtils;

import app.settings.NameStore;

import com.vungle.warren.VungleApiClient;
import com.vungle.warren.o1_2;
import com.vungle.warren.p0_2;
import com.vungle.warren.tasks.UnknownTagException;

import executors.TaskExecutor;

import push.PushRegistry;

public class JobCreator implements JobFactory {
  public final com.vungle.warren.persistence.a_2 persistence;
  public final TaskExecutor executor;
  public final VungleApiClient apiClient;
  public final NameStore dataStore;
  public final com.vungle.warren.d_2 adManager;
  public final o1_2 assetManager;
  public final PushRegistry pushRegistry;

  public JobCreator(
      com.vungle.warren.persistence.a_2 persistence,
      TaskExecutor executor,
      VungleApiClient apiClient,
      NameStore dataStore,
      ConfigJob.Config config,
      com.vungle.warren.d_2 adManager,
      o1_2 assetManager,
      PushRegistry pushRegistry) {
    this.persistence = persistence;
    this.executor = executor;
    this.apiClient = apiClient;
    this.dataStore = dataStore;
    this.adManager = adManager;
    this.assetManager = assetManager;
    this.pushRegistry = pushRegistry;
  }

  @Override
  public Job createJob(String tag) throws UnknownTagException {
    // TextUtils.isEmpty is true for both null and "", so both end in the "Job tag is null"
    // exception.
    if (!TextUtils.isEmpty(tag)) {

      // Prefix tests run in order and the first match wins; for example, "zd.k42" yields a
      // SyncJob.
      if (tag.startsWith("zd.i")) {
        return new ConfigJob(p0_2.f);
      } else if (tag.startsWith("zd.d")) {
        return new AdJob(adManager, p0_2.e);
      } else if (tag.startsWith("zd.k")) {
        return new SyncJob(persistence, apiClient);
      } else if (tag.startsWith("zd.c")) {
        return new ExecutorJob(executor, persistence, adManager);
      } else if (tag.startsWith("a")) {
        return new StoreJob(dataStore);
      } else if (tag.startsWith("j")) {
        return new PushJob(pushRegistry);
      } else if (tag.startsWith("zd.b")) {
        return new AdSyncJob(apiClient, persistence, adManager);
      }
    } else {
      throw new UnknownTagException("Job tag is null");
    }
    // Reached only when a non-empty tag matches none of the prefixes above, for example "x1".
    throw new UnknownTagException("Unknown Job Type " + tag);
  }
}
