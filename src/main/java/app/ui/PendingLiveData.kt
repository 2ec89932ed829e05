/*
 * LiveData that raises a shared pending flag on every setValue and wraps each observer in
 * OnceObserver with a reference to itself.
 */
package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger2

class PendingLiveData<T> : MutableLiveData<T>() {
    @JvmField
    val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A second observer only produces this log; it is still registered below.
        if (hasObservers()) {
            Logger2.e(
                "Multiple observers registered but only one will be notified of changes."
            )
        }
        super.observe(owner, OnceObserver(this, observer))
    }

    /**
     * postValue also ends in setValue, so posted values raise the flag too.
     */
    override fun setValue(value: T?) {
        // pending is set before super.setValue runs, so it is already true when delivery begins.
        pending.set(true)
        super.setValue(value)
    }
}
