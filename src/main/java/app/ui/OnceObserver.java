/*
 * Wraps an observer so that it receives a value only while the owning PendingLiveData's pending
 * flag is true. compareAndSet reads and clears that flag atomically, so each pending update
 * reaches at most one wrapper.
 */
package app.ui;

import androidx.lifecycle.Observer;

import checks.Checks;

public final class OnceObserver
        implements Observer
{
    public final PendingLiveData owner;
    public final Observer observer;

    @Override
    public final void onChanged(Object value)
    {
        final PendingLiveData liveData = owner;
        final Observer listener = this.observer;
        Checks.checkNotNullParameter(liveData, "this$0");
        Checks.checkNotNullParameter(listener, "$observer");
        // Forwards the value only once per pending update.
        if ( liveData.pending.compareAndSet(true, false) )
        {
            // When the flag is already false, the value is dropped without any notice.
            listener.onChanged(value);
        }
    }

    public OnceObserver(PendingLiveData owner, Observer observer) {
        this.owner = owner;
        this.observer = observer;
    }
}
