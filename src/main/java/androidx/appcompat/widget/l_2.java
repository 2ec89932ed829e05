package androidx.appcompat.widget;

import android.content.SharedPreferences;

import androidx.compose.ui.layout.LayoutCoordinates;

import optional.Optional;
import pointer.HitNodeParent;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGService;

/**
 * The purchases already checked with the server, each a transaction id with the user who bought
 * it, kept in memory (b, guarded by a) and saved, so that a purchase is not checked twice.
 */
public class l_2 {
    public final Object a;
    public Object b;
    /** Which store's registry this is; it names the saved list. */
    public final int store;

    public l_2(int store) {
        this.store = store;
        a = new Object();
    }

    /** As a pointer hit-path tracker: a is the root's coordinates, b the root of the hit path. */
    public l_2(LayoutCoordinates rootCoordinates) {
        store = -1;
        a = rootCoordinates;
        b = new HitNodeParent();
    }

    /** The saved list, if there is one. */
    public Optional<MRGSList> e() {
        SharedPreferences prefs = MRGService.getSharedPreferences("mrgs.transactions");
        String saved = prefs == null ? null : prefs.getString("registry" + store, null);
        return Optional.ofNullable(saved == null ? null : MRGSJson.listWithString(saved));
    }

    /** Records a checked purchase and saves the list. */
    public void h(String transactionId, String userId) {
        synchronized (a) {
            if (b == null || ((MRGSList) b).isEmpty()) {
                Optional<MRGSList> saved = e();
                b = saved.hasFirstValue() ? saved.get() : new MRGSList();
            }
            MRGSMap entry = new MRGSMap();
            entry.addObject("transaction", transactionId);
            entry.addObject("userId", userId);
            if (!((MRGSList) b).contains(entry)) ((MRGSList) b).add(entry);
            SharedPreferences prefs = MRGService.getSharedPreferences("mrgs.transactions");
            if (prefs != null) prefs.edit().putString("registry" + store, MRGSJson.toJson(b).toString()).apply();
        }
    }
}
