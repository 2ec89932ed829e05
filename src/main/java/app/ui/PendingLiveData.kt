package app.ui

import androidx.lifecycle.b0_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.t_2
import java.util.concurrent.atomic.AtomicBoolean
import log.Logger2

class PendingLiveData<T> : b0_2<T>() {
    val pending = AtomicBoolean(false)

    /**
     * Every observer is wrapped in OnceObserver; the log call never blocks a registration.
     */
    override fun f(owner: t_2, observer: c0_2<in T>) {
        if (e()) {
            Logger2.e(
                "Multiple observers registered but only one will be notified of changes."
            )
        }
        super.f(owner, OnceObserver(this, observer))
    }

    override fun m(value: T) {
        // pending is set before super.m runs, so it is already true when delivery begins.
        pending.set(true)
        super.m(value)
    }
}
