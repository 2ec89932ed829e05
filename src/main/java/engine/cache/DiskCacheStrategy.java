/*
 * Decides whether a load may write raw data or a decoded, transformed resource to disk, using
 * three fixed policies. The no-argument checks give the policy's overall stance. The For variants
 * judge a single load by where its data came from and how it would be encoded.
 */
package engine.cache;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

public abstract class DiskCacheStrategy {

  public static final DiskCacheStrategy NONE =
      new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable() {
          return false;
        }

        @Override
        public boolean isResourceCacheable() {
          return false;
        }

        @Override
        public boolean isDataCacheableFor(DataSource dataSource) {
          return false;
        }

        @Override
        public boolean isResourceCacheableFor(boolean isFromAlternateCacheKey,
            DataSource dataSource, EncodeStrategy encodeStrategy) {
          return false;
        }
  };

  public static final DiskCacheStrategy DATA =
      new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable() {
          return true;
        }

        @Override
        public boolean isResourceCacheable() {
          return false;
        }

        @Override
        public boolean isDataCacheableFor(DataSource dataSource) {
          // Data already read from the data disk cache or from memory is not written again; data
          // from any other source is written.
          return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean isResourceCacheableFor(boolean isFromAlternateCacheKey,
            DataSource dataSource, EncodeStrategy encodeStrategy) {
          return false;
        }
      };

  public static final DiskCacheStrategy AUTOMATIC =
      new DiskCacheStrategy() {

        @Override
        public boolean isDataCacheable() {
          return true;
        }

        @Override
        public boolean isResourceCacheable() {
          return true;
        }

        @Override
        public boolean isDataCacheableFor(DataSource dataSource) {
          // Only data from a REMOTE source is written as raw data.
          return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheableFor(boolean isFromAlternateCacheKey,
            DataSource dataSource, EncodeStrategy encodeStrategy) {
          // A resource is written only when it was transformed and it either came from local data
          // or was decoded from the data disk cache under an alternate key. For example, (true,
          // DATA_DISK_CACHE, TRANSFORMED) gives true, while (false, DATA_DISK_CACHE, TRANSFORMED)
          // and (false, LOCAL, SOURCE) give false.
          return ((isFromAlternateCacheKey && dataSource == DataSource.DATA_DISK_CACHE)
              || dataSource == DataSource.LOCAL)
                  && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }
      };

  public abstract boolean isDataCacheable();

  public abstract boolean isResourceCacheable();

  public abstract boolean isDataCacheableFor(DataSource dataSource);
  public abstract boolean isResourceCacheableFor(boolean isFromAlternateCacheKey,
      DataSource dataSource, EncodeStrategy encodeStrategy);

}
