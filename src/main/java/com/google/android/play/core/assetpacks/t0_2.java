package com.google.android.play.core.assetpacks;

import java.util.ArrayList;

/**
 * A small holder of an int and an object, in two uses.
 * As the mediation section of an ad response ({@code new t0_2(2)}), a is the refresh timeout in
 * seconds and b the networks in priority order.
 * As a dispatch group ({@code new t0_2(3)}), a is the count of tasks running: enter() enters one,
 * leave() leaves one, and the Runnable b runs once all have left and notifyWhenDone() has been called.
 */
public class t0_2 {
    public int a;
    public Object b;
    private boolean notified;

    public t0_2(int kind) {
        if (kind == 2) {
            a = 60;
            b = new ArrayList<>();
        }
    }

    public synchronized void enter() {
        a++;
    }

    public void leave() {
        synchronized (this) {
            a--;
        }
        run();
    }

    public void notifyWhenDone() {
        synchronized (this) {
            notified = true;
        }
        run();
    }

    private void run() {
        Runnable task;
        synchronized (this) {
            if (a > 0 || !notified || !(b instanceof Runnable)) {
                return;
            }
            task = (Runnable) b;
            b = null;
        }
        task.run();
    }
}
