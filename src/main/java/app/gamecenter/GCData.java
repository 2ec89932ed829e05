/*
 * Holds one parsed campaigns response: its id, the campaign list that processData fills, and a
 * money file path with its hash. resolveMoneyFile maps that path to a file in local storage.
 * getCampaigns never returns null, so callers need no null check.
 */
package app.gamecenter;

import com.google.android.play.core.appupdate.TextAndFileUtils;
import com.google.android.play.core.assetpacks.GCStorage;

import optional.Optional;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GCData {
    public String id = "";

    public ArrayList<GCDataItem> campaigns = new ArrayList<GCDataItem>();

    public String moneyFile = "", moneyFileHash = "";

    /**
     * Maps moneyFile to its last path segment inside storage.getOrCreateDir(). For example, "a/b/money.zip"
     * becomes storage.getOrCreateDir()/money.zip.
     */
    public Optional<File> resolveMoneyFile(GCStorage storageManager) {
        File dir = storageManager.getOrCreateDir();

        Optional<String> currFile = (Optional) Optional.EMPTY;
        if (!TextAndFileUtils.isEmpty(moneyFile)) {

            // split drops trailing empty pieces, so "a/b/" yields "b".
            String[] split = moneyFile.split("/");
            currFile = Optional.of(split[split.length - 1]);
        }

        if (!currFile.hasFirstValue()) {
            return (Optional) Optional.EMPTY;
        }

        return Optional.of(
                new File(dir, currFile.get())
        );
    }

    /**
     * @return Not <b>null</b> значение.
     */
    public List<GCDataItem> getCampaigns() {
        // The fallback list is new on each call and is not stored, so adding to it leaves
        // campaigns unchanged.
        return (this.campaigns != null) ? this.campaigns : new ArrayList<GCDataItem>();
    }

}
