/*
 * Runs one of two actions chosen by kind: 0 passes the result of payload's get() to target's r,
 * and any other kind hands payload, as a Bundle, to target's d.
 */
package app.concurrent

import android.os.Bundle
import com.google.android.play.core.assetpacks.t_2
import fb.a_2
import tl.j_2
import x7.k_2
import java.util.concurrent.CancellationException

class TaskRunnable(private val target: Any?, private val payload: Any?, private val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                try {
                    (target as j_2<Any?>).r((payload as a_2<*>).get())
                } catch (throwable: Throwable) {
                    // A throwable with no cause is used as is; the cancellation test below checks
                    // the outer throwable, not this cause.
                    val cause = throwable.cause ?: throwable
                    when (throwable) {
                        is CancellationException -> {
                            (target as j_2<*>).G(cause)
                        }
                        else -> {
                            (target as j_2<Any?>).r(k_2.h(cause))
                        }
                    }
                }
            }
            else -> {
                (target as t_2).d(payload as Bundle?)
            }
        }
    }
}
