package storage;

import android.content.Context;

/** Where VK's granted scopes are kept: the preferences "mrgs.vk.scopes", key "scopes". */
public class ScopesStorage {
    public final Context context;

    public ScopesStorage(Context context) {
        this.context = context;
    }
}
