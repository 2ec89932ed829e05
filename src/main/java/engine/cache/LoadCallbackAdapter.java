/*
 * Callback bound to one LoadData of a SourceGenerator. It acts only while that generator's current
 * loadData is still this same request, so results from a superseded load are dropped.
 */
package engine.cache;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.SourceGenerator;

import modelloader.ModelLoader;

public class LoadCallbackAdapter implements DataFetcher.DataCallback<Object> {

  public final SourceGenerator engineJob;

  public final ModelLoader.LoadData request;

  public LoadCallbackAdapter(
      SourceGenerator engineJob,
      ModelLoader.LoadData request) {
    this.engineJob = engineJob;
    this.request = request;
  }

  @Override
  public void onLoadFailed(Exception e) {
    ModelLoader.LoadData currentLoad = engineJob.loadData;
    if (currentLoad != null && currentLoad == request) {
      engineJob.cb.onDataFetcherFailed(engineJob.originalKey,
          e, request.fetcher, request.fetcher.getDataSource());
    }
  }

  @Override
  public void onDataReady(Object data) {
    ModelLoader.LoadData currentLoad = engineJob.loadData;
    if (currentLoad != null && currentLoad == request) {
      
      final DiskCacheStrategy diskCacheStrategy = engineJob.helper.diskCacheStrategy;
      // Cacheable data is parked in dataToCache and the job is rescheduled, so the data is written
      // to the disk cache before use. Null data, or data from a source the strategy rejects, goes
      // straight to onDataFetcherReady.
      if (data != null && diskCacheStrategy.isDataCacheableFor(request.fetcher.getDataSource())) {
        engineJob.dataToCache = data;

        engineJob.cb.reschedule();
      } else {
        engineJob.cb.onDataFetcherReady(
            request.sourceKey, data, request.fetcher, request.fetcher.getDataSource(),
            engineJob.originalKey);
      }
    }
  }

}
