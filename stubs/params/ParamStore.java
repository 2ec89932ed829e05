/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package params;

import java.util.HashMap;
import java.util.Map;

/** Request parameters of one kind; a null value removes the parameter. */
public class ParamStore {
    public final int kind;
    public final Map<String, String> params = new HashMap<>();

    public ParamStore(int kind) {
        this.kind = kind;
    }

    public synchronized void putParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }
}
