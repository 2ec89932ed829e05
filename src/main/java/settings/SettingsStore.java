package settings;

import android.text.TextUtils;

import params.ParamStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends ParamStore with a local string map that mirrors each setValue call, under the object's
 * own lock.
 */
public final class SettingsStore extends ParamStore {
    public final Map<String, String> values = new HashMap<>();

    public void setValue(String str, String str2) {
        super.putParam(str, str2);
        synchronized (this) {
            // Every key is passed to putParam, but null or empty keys never reach the map, and a
            // null value removes the key from it.
            if (!TextUtils.isEmpty(str)) {
                if (str2 == null) {
                    values.remove(str);
                } else {
                    values.put(str, str2);
                }
            }
        }
    }

    public SettingsStore() {
        super(1);
    }
}
