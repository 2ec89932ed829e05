package app.gamecenter;

import android.graphics.Bitmap;

import com.google.android.play.core.assetpacks.GCStorage;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import android.util.LruCache;
import optional.Optional;
import net.Pair2;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.advertising.FileLoader;

/**
 * Loads GameCenter images in the background and keeps the results in memory caches.
 */
public class ImageLoader {

    /**
     * Listener interface for load events.
     */
    public interface LoadListener {}

    public static class ImageItem {}

    /**
     * Each cache is created with a capacity of 10.
     */
    public final GCStorage oblaNex;
    public final LoadListener listener;

    // LRU caches for different bitmap variations
    public LruCache<String, Bitmap> bitmapCache = new LruCache<>(10);
    public LruCache<String, Bitmap> previewCache = new LruCache<>(10);
    public LruCache<String, Bitmap> thumbCache = new LruCache<>(10);

    // Items indexed by position
    public List<GCDataItem> items = new CopyOnWriteArrayList<>();

    // Pending source
    public Optional<GCData> pendingSource = (Optional) Optional.EMPTY;

    // Keys of started downloads to prevent duplicate requests
    public HashSet<String> loadingKeys = new HashSet<>();
    public HashSet<String> loadingSources = new HashSet<>();

    // Keys of downloads started with a caller-supplied delegate
    public HashSet<String> queuedKeys = new HashSet<>();

    /**
     * The initial item is not stored.
     */
    public ImageLoader(GCStorage oblaNex, ImageItem initial, LoadListener listener) {
        this.oblaNex = oblaNex;
        this.listener = listener;
    }

    /**
     * Get a cached bitmap for an item, or an empty optional if not yet loaded.
     */
    public Optional<Bitmap> getBitmap(int position) {
        // A position at or past the end of items gives an empty result. A negative position is not
        // checked, so items.get throws.
        Optional<GCDataItem> found = Optional.ofNullable(position < items.size() ? items.get(position) : null);
        if (found.hasFirstValue()) {
            GCDataItem item = found.get();
            // The cache is keyed by item.itemId, so items that share an id share one bitmap.
            return Optional.ofNullable(bitmapCache.get(item.itemId));
        }
        return (Optional<Bitmap>) Optional.EMPTY;
    }

    /**
     * Return the item id of the pending source (never null; empty string when none).
     */
    public String getPendingKey() {
        return pendingSource.hasFirstValue() ? pendingSource.get().id : "";
    }

    /**
     * Load an image for a position, reusing the local file when it already exists.
     */
    public void loadImage(int position) {
        Optional<GCDataItem> found = Optional.ofNullable(position < items.size() ? items.get(position) : null);
        if (found.hasFirstValue()) {
            GCDataItem item = found.get();
            Optional<File> file = item.getIconFile(oblaNex);
            // An existing local file goes through startLoading with a FileCacheDelegate. A missing
            // path or a missing file falls back to a download through loadItem.
            if (file.hasFirstValue() && file.get().exists()) {
                startLoading(item, file.get(), new FileCacheDelegate(this, item, file, position));
            } else {
                loadItem(item, position);
            }
        } else {
            // Nothing loads when no item is at the position. This line throws only if listener is
            // null.
            Objects.requireNonNull(listener);
        }
    }

    /**
     * Download the file of an item unless it is already loading.
     */
    public final void loadItem(GCDataItem item, int position) {
        Optional<File> file = item.getIconFile(oblaNex);
        // The id is added to loadingKeys before the task runs, so repeat calls during a download
        // are ignored. This class never removes keys, so each id downloads at most once per
        // loader.
        if (file.hasFirstValue() && !loadingKeys.contains(item.itemId)) {
            FileLoader.Job job = new FileLoader.Job(item.icon, file.get(), item.iconHash);
            FileLoader.LoadingTask task = new FileLoader.LoadingTask(item.itemId, Arrays.asList(new FileLoader.Job[]{job}),
                    new FileLoader.FileLoadingDelegate() {});
            loadingKeys.add(item.itemId);
            task.executeOnExecutor(ExecutorHelper.getExecutor(), new Void[0]);
        } else {
            Objects.requireNonNull(listener);
        }
    }

    /**
     * Download the file of the pending source unless it is already loading.
     */
    public final void loadPending(int position) {
        if (pendingSource.hasFirstValue()) {
            Optional<File> file = pendingSource.get().resolveMoneyFile(oblaNex);
            // Pending downloads are deduplicated on getPendingKey() in their own set, apart from
            // item ids.
            if (file.hasFirstValue() && !loadingSources.contains(getPendingKey())) {
                FileLoader.Job job = new FileLoader.Job(pendingSource.get().moneyFile, file.get(), pendingSource.get().moneyFileHash);
                FileLoader.LoadingTask task = new FileLoader.LoadingTask(getPendingKey(), Arrays.asList(new FileLoader.Job[]{job}),
                        new FileLoader.FileLoadingDelegate() {});
                loadingSources.add(getPendingKey());
                task.executeOnExecutor(ExecutorHelper.getExecutor(), new Void[0]);
            } else {
                Objects.requireNonNull(listener);
            }
        } else {
            Objects.requireNonNull(listener);
        }
    }

    /**
     * Load the variation of an item that fits the application's screen size.
     */
    public final void loadScaled(GCDataItem item, int position) {
        Optional<File> file = item.getSuitableImageFile(oblaNex);
        if (file.hasFirstValue()) {
            MRGSDevice device = MRGSDevice.instance();
            // The variant is picked from the application's width and height at call time. first is
            // passed as the URL and second as the checksum.
            Pair2 source = item.pickImagePath(device.getApplicationWidth(), device.getApplicationHeight());
            FileLoader.Job job = new FileLoader.Job((String) source.first, file.get(), (String) source.second);
            // This download is not recorded in loadingKeys, so every call starts a new task.
            new FileLoader.LoadingTask(item.itemId, Arrays.asList(new FileLoader.Job[]{job}),
                    new FileLoader.FileLoadingDelegate() {}).executeOnExecutor(ExecutorHelper.getExecutor(), new Void[0]);
        } else {
            Objects.requireNonNull(listener);
        }
    }

    public final void startLoading(GCDataItem item, File file, FileLoader.FileLoadingDelegate delegate) {
        // Skips URLs already in queuedKeys. Only the URL is recorded, so a later loadItem for the
        // same id is not blocked.
        if (!queuedKeys.contains(item.icon)) {
            queuedKeys.add(item.icon);
            FileLoader.Job job = new FileLoader.Job(item.icon, file, item.iconHash);
            new FileLoader.LoadingTask(item.itemId, Arrays.asList(new FileLoader.Job[]{job}), delegate)
                    .executeOnExecutor(ExecutorHelper.getExecutor(), new Void[0]);
        }
    }

    public final void startPendingLoading(File file, FileLoader.FileLoadingDelegate delegate) {
        // Callers must have a pending source set, because pendingSource.get() below is called
        // without a check.
        if (!loadingSources.contains(getPendingKey()) && !queuedKeys.contains(getPendingKey())) {
            queuedKeys.add(getPendingKey());
            FileLoader.Job job = new FileLoader.Job(pendingSource.get().moneyFile, file, pendingSource.get().moneyFileHash);
            new FileLoader.LoadingTask(getPendingKey(), Arrays.asList(new FileLoader.Job[]{job}), delegate)
                    .executeOnExecutor(ExecutorHelper.getExecutor(), new Void[0]);
        }
    }

    /**
     * There is no deduplication here, so every call starts a task.
     */
    public final void startScaledLoading(GCDataItem item, File file, FileLoader.FileLoadingDelegate delegate) {
        MRGSDevice device = MRGSDevice.instance();
        Pair2 source = item.pickImagePath(device.getApplicationWidth(), device.getApplicationHeight());
        FileLoader.Job job = new FileLoader.Job((String) source.first, file, (String) source.second);
        new FileLoader.LoadingTask(item.itemId, Arrays.asList(new FileLoader.Job[]{job}), delegate)
                .executeOnExecutor(ExecutorHelper.getExecutor(), new Void[0]);
    }

}
