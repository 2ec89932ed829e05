package settings;

import com.google.android.play.core.appupdate.d_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionFlags {

    public static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Volatile, so a replacement set on one thread is seen by others.
     */
    public static volatile d_2 consent = new d_2(true, true, null);
}
