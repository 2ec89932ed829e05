/* Stand-in for the IronSource SDK internals (not served by any registry): only the members that the project calls. */
package com.ironsource.environment.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Device data gathered by key; b is true while a fetch of it runs. */
public class a_2 {
    public final Map<String, Object> data = new ConcurrentHashMap<>();
    public final AtomicBoolean b = new AtomicBoolean();

    /** Stores value under key; a null value removes the key. */
    public void a(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }
}
