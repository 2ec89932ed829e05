/*
 * Holds one campaign as processData parsed it, and maps its remote icon and creative paths to
 * local files. pickImagePath chooses the sized creative that fits a given screen size, and
 * getSuitableImageFile applies that choice to the device's application size.
 */
package app.gamecenter;

import com.google.android.play.core.appupdate.TextAndFileUtils;
import com.google.android.play.core.assetpacks.GCStorage;

import net.Pair2;
import optional.Optional;

import java.io.File;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSLog;

/**
 * Данные по одной кампании.
 */
public class GCDataItem {
    public String itemId;

    public String appIdRecipient;

    public String title;

    public String icon;

    public String iconHash;

    /**
     * Stays 0 when the response had no rating.
     */
    public float rating;

    public String description;

    public String bonusTitle;

    /**
     * True only when the response's install value is 1.
     */
    public boolean installed;

    public String deviceId;

    public String userId;

    public int registerTime;

    public int lastActiveTime;

    public String language;

    public String creativeFile;

    /**
     * Sized creatives stay null when the response lacks them. pickImagePath pairs each one with
     * the hash of the same size.
     */
    public String creativeFile2400, creativeFile1920, creativeFile1200, creativeFile800;

    public String creativeFileHash, creativeFileHash2400, creativeFileHash1920, creativeFileHash1200, creativeFileHash800;

    public String link;

    /**
     * Starts true; processData leaves it unchanged.
     */
    public boolean active = true;

    /**
     * Доступ к иконке.
     */
    public Optional<File> getIconFile(GCStorage storageManager) {
        // Campaign files live in a folder named after itemId inside storage.getOrCreateDir(). The icon keeps
        // only the last path segment, so "x/y/i.png" becomes itemId/i.png.
        File dir = new File(storageManager.getOrCreateDir(), itemId);
        Optional<String> currFile = (Optional) Optional.EMPTY;

        if (!TextAndFileUtils.isEmpty(icon)) {
            String[] split = icon.split("/");
            currFile = Optional.of(split[split.length - 1]);
        }

        if (!currFile.hasFirstValue()) {
            return (Optional) Optional.EMPTY;
        }

        return Optional.of(new File(dir, currFile.get()));
    }

    /**
     * Доступ к пикче (для нужного разрешения).
     */
    public Optional<File> getSuitableImageFile(GCStorage storageManager) {
        // The same itemId folder that getIconFile uses.
        File dir = new File(storageManager.getOrCreateDir(), itemId);

        MRGSDevice device = MRGSDevice.instance();
        int currentWidth = device.getApplicationWidth();
        int currentHeight = device.getApplicationHeight();
        // Only the path half of the pair is used here; the hash is ignored.
        Pair2<String, String> path = pickImagePath(currentWidth, currentHeight);

        Optional<String> currFile = (Optional) Optional.EMPTY;
        // An empty chosen path gives an empty Optional.
        if (!TextAndFileUtils.isEmpty(path.first)) {

            String[] split = path.first.split("/");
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
     * @return пара значений: путь и хэш
     */
    public Pair2<String, String> pickImagePath(int width, int height) {
        // Uses the larger side, so portrait and landscape screens pick the same size. Example:
        // 1080x1920 gives width 1920.
        if (width <= height) {
            width = height;
        }

        Pair2<String, String> ret = null;


        // The 800 size has no width threshold and is the base choice whenever its file and hash
        // are both set. Larger sizes then override in ascending order, so the largest usable size
        // at or below width wins. Example: width 2000, with 1920 missing but 1200 present, picks
        // 1200.
        if (!(TextAndFileUtils.isEmpty(creativeFile800) || TextAndFileUtils.isEmpty(creativeFileHash800))) {
            ret = new Pair2<>(creativeFile800, creativeFileHash800);
        }

        if (width >= 1200) {
            if (!(TextAndFileUtils.isEmpty(creativeFile1200) || TextAndFileUtils.isEmpty(creativeFileHash1200))) {
                ret = new Pair2<>(creativeFile1200, creativeFileHash1200);
            }
        }

        if (width >= 1920) {
            if (!(TextAndFileUtils.isEmpty(creativeFile1920) || TextAndFileUtils.isEmpty(creativeFileHash1920))) {
                ret = new Pair2<>(creativeFile1920, creativeFileHash1920);
            }
        }

        if (width >= 2400) {
            if (!(TextAndFileUtils.isEmpty(creativeFile2400) || TextAndFileUtils.isEmpty(creativeFileHash2400))) {
                ret = new Pair2<>(creativeFile2400, creativeFileHash2400);
            }
        }

        // When no sized pair is usable, the unsized creativeFile and its hash are returned even if
        // they are null.
        if (ret == null) {
            ret = new Pair2<>(creativeFile, creativeFileHash);
        }

        MRGSLog.vp("GCDataItem.getSuitableImagePath for width: " + width
                + " file: " + ret.first + " hash: " + ret.second);
        return ret;
    }

    /**
     * clickTime and skip_time are printed as the constant 0; the class has no such fields.
     */
    @Override
    public String toString() {
        return "GCDataItem{" +
                "itemId='" + itemId + '\'' +
                ", appIdRecipient='" + appIdRecipient + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", iconHash='" + iconHash + '\'' +
                ", rating=" + rating +
                ", description='" + description + '\'' +
                ", bonusTitle='" + bonusTitle + '\'' +
                ", installed=" + installed +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", registerTime=" + registerTime +
                ", lastActiveTime=" + lastActiveTime +
                ", language='" + language + '\'' +
                ", creativeFile='" + creativeFile + '\'' +
                ", creativeFile2400='" + creativeFile2400 + '\'' +
                ", creativeFile1920='" + creativeFile1920 + '\'' +
                ", creativeFile1200='" + creativeFile1200 + '\'' +
                ", creativeFile800='" + creativeFile800 + '\'' +
                ", creativeFileHash='" + creativeFileHash + '\'' +
                ", creativeFileHash2400='" + creativeFileHash2400 + '\'' +
                ", creativeFileHash1920='" + creativeFileHash1920 + '\'' +
                ", creativeFileHash1200='" + creativeFileHash1200 + '\'' +
                ", creativeFileHash800='" + creativeFileHash800 + '\'' +
                ", clickTime=" + 0 +
                ", skip_time=" + 0 +
                ", link='" + link + '\'' +
                '}';
    }
}
