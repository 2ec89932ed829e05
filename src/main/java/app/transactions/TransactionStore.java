/*
 * Keeps checked transactions in a list mirrored as a JSON array under the checkedTransactions
 * preference: load rebuilds the list from that string, and track prunes old entries, appends one
 * and rewrites the whole string.
 */
package app.transactions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSUtils;

/** The transactions already checked with the server, kept in the SDK's preferences for a day. */
public class TransactionStore {
    public static final long MAX_AGE = TimeUnit.DAYS.toSeconds(1);
    public final List<TransactionRecord> records = new CopyOnWriteArrayList<>();

    public synchronized void load() {
        // Cleared first so a second load replaces rather than duplicates; no stored string leaves
        // the list empty.
        records.clear();
        String stored = MRGSUtils.getStringPref("checkedTransactions", null);
        if (stored == null) return;
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                records.add(new TransactionRecord(item.getString("transactionId"), item.getString("userId"), item.getLong("timestamp")));
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad entry; records read before it remain in the list.
            MRGSLog.error("TransactionStore load", e);
        }
    }

    /** Adds a record and drops the ones older than MAX_AGE. */
    public synchronized void track(TransactionRecord record) {
        long now = MRGSUtils.currentUnixTime();
        JSONArray array = new JSONArray();
        for (TransactionRecord old : records) {
            // The copy-on-write list iterates a snapshot, so removing inside the loop is allowed.
            // With now = 200000, a record at 113600 is exactly MAX_AGE (86400) old and is dropped;
            // one at 113601 stays.
            if (now - old.timestamp >= MAX_AGE) records.remove(old);
        }
        records.add(record);
        try {
            for (TransactionRecord item : records) {
                array.put(new JSONObject().put("transactionId", item.transactionId).put("userId", item.userId).put("timestamp", item.timestamp));
            }
        } catch (JSONException e) {
            MRGSLog.error("TransactionStore track", e);
        }
        MRGSUtils.putStringPref("checkedTransactions", array.toString());
    }
}
