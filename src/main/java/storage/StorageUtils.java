/*
 * Stores one VK access token as strings in private SharedPreferences. The VK SDK reads and writes
 * through the put, get, remove and putOrRemove overrides when it saves or restores a token, and
 * loadToken and saveToken start those calls.
 */
package storage;

import android.content.Context;

import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.auth.VKAccessToken;

/** VK's saved token: the preferences "com.my.mcsocial.vk.token", under the VK SDK's own keys. */
public class StorageUtils implements VKKeyValueStorage {
    public static final String PREFS = "com.my.mcsocial.vk.token";
    public final Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /** The saved token, or null when there is none. */
    public VKAccessToken loadToken() {
        // restore reads the token's keys back through get below.
        return VKAccessToken.Companion.restore(this);
    }

    public void saveToken(VKAccessToken token) {
        // Wipes every key before saving, so no key from an earlier token survives beside the new
        // one. The edits made by apply take effect in memory in order, so the clear lands before
        // the token's puts.
        context.getSharedPreferences(PREFS, 0).edit().clear().apply();
        token.save(this);
    }

    @Override
    public void put(String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE, used by every access to this file.
        context.getSharedPreferences(PREFS, 0).edit().putString(key, value).apply();
    }

    @Override
    public String get(String key) {
        // Returns null for a key that was never saved or has been removed.
        return context.getSharedPreferences(PREFS, 0).getString(key, null);
    }

    @Override
    public void remove(String key) {
        context.getSharedPreferences(PREFS, 0).edit().remove(key).apply();
    }

    @Override
    public void putOrRemove(String key, String value) {
        // A null value deletes the key rather than storing null.
        if (value == null) remove(key);
        else put(key, value);
    }
}
