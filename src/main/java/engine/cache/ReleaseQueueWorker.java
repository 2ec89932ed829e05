/*
 * Runs until interrupted, blocking on the engine's reference queue and passing each dequeued
 * reference to cleanupActiveReference. An interrupt ends the loop after restoring the thread's
 * interrupt flag. The cast requires every queued item to be a ResourceWeakReference.
 */
package engine.cache;

import com.bumptech.glide.load.engine.ActiveResources;

import java.util.Objects;

public class ReleaseQueueWorker implements Runnable {

  public final ActiveResources engine;

  public ReleaseQueueWorker(ActiveResources engine) {
    this.engine = engine;
  }

  @Override
  public void run() {
    Objects.requireNonNull(this.engine);
    while (true) {
      try {
        this.engine.cleanupActiveReference(
            (ActiveResources.ResourceWeakReference) this.engine.resourceReferenceQueue.remove());
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

}
