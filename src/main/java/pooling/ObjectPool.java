package pooling;

import androidx.core.util.Pools;

/** A pool of reusable objects: acquire one, or null when it is empty; release one back. */
public interface ObjectPool<T> extends Pools.Pool<T> {
}
