package settings;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide flags: initialized starts false, and consent starts with the value true.
 */
public final class SessionFlags {

    public static final AtomicBoolean initialized = new AtomicBoolean();

    public static volatile TriState consent = new TriState(true, true, null, false);
}
