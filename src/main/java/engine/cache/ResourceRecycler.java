/*
 * Recycles resources directly, or posts them to the main thread when the caller asks for
 * synchronous handling or a recycle is already running. isRecycling is set only around the direct
 * call. A recycle that calls back in here on the same thread passes the reentrant lock, sees the
 * flag set, and is posted instead of nesting.
 */
package engine.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResourceRecycler {

  public final Handler handler =
      new Handler(Looper.getMainLooper(), new RecycleCallback());

  public boolean isRecycling;

  public synchronized void recycleResource(Resource<?> resource, boolean isSynchronous) {
    if (!isRecycling && !isSynchronous) {
      isRecycling = true;
      resource.recycle();
      isRecycling = false;
    } else {
      // Message code 1 asks the main thread to recycle the resource.
      handler.obtainMessage(1, resource).sendToTarget();
    }
  }

  public static final class RecycleCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
      // Only message code 1 is handled; returning false passes any other message on to the
      // handler's own handling.
      if (message.what == 1) {
        Resource<?> resource = (Resource<?>) message.obj;
        resource.recycle();
        return true;
      }
      return false;
    }
  }
}
