/*
 * Pooled wrapper that defers recycling of the wrapped resource while it is locked. obtain takes an
 * instance from the thread-safe pool and locks it. A recycle that arrives while the wrapper is
 * locked only sets isRecycled. The later unlock then performs the recycle: it recycles the inner
 * resource, clears the reference and returns the wrapper to the pool.
 */
package engine.cache;

import java.util.Objects;

import pool.ObjectPools;
import pool.StateVerifier;

import pools.Pool;

public final class LockedResource<Z> implements Resource<Z>, ObjectPools.Poolable {

  public Resource<Z> resource;

  public static final Pool<LockedResource<?>> POOL =
      ObjectPools.threadSafe(20, new ObjectPools.Factory<LockedResource<?>>() {
        @Override
        public LockedResource<?> create() {
          return new LockedResource<>();
        }
      });

  public final StateVerifier stateVerifier = new StateVerifier.DefaultStateVerifier();

  public boolean isLocked;

  public boolean isRecycled;

  public static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
     LockedResource<Z> result =
        (LockedResource<Z>) POOL.acquire();
     Objects.requireNonNull(result, "Argument must not be null");
    // Pooled instances are reused, so both flags are reset here.
    result.isRecycled = false;
    result.isLocked = true;
    result.resource = resource;
    return result;
  }

  @Override
  public synchronized void recycle() {
    stateVerifier.throwIfRecycled();
    isRecycled = true;
    if (!isLocked) {
      resource.recycle();
      // After release the wrapper holds no resource, so get, getSize and getResourceClass would
      // throw NullPointerException.
      resource = null;
      POOL.release(this);
    }
  }

  @Override
  public Class<Z> getResourceClass() {
    return resource.getResourceClass();
  }

  public synchronized void unlock() {
    stateVerifier.throwIfRecycled();
    if (!isLocked) {
      throw new IllegalStateException("Already unlocked");
    }
    isLocked = false;
    if (isRecycled) {
      recycle();
    }
  }

  @Override
  public Z get() {
    return resource.get();
  }

  @Override
  public int getSize() {
    return resource.getSize();
  }

  @Override
  public StateVerifier getVerifier() {
    return stateVerifier;
  }
}
