/*
 * Supplies game-center campaign data. loadData works on a background executor: it uses the
 * in-memory cache if it is fresh, otherwise tries a gc.json copy on disk, and otherwise sends a
 * request through sendGameCenterRequest. processData turns a response map into GCData, may update
 * the social account, writes network results back to gc.json and, when it produced data, posts a
 * ListenersNotifier to the main thread. The caller's thread, the executor task and processData all
 * share loading, silent, cachedData and lastUpdateTime. While loading is true, a further loadData
 * call does nothing.
 */
package app.gamecenter;

import com.google.android.play.core.appupdate.TextAndFileUtils;
import com.google.android.play.core.assetpacks.GCStorage;

import social.SocialProfile;
import util.StreamUtils;
import optional.Optional;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSTransferManager;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.gc.MRGSGameCenter;

/**
 * ListenersNotifier reads its public fields listeners and silent directly.
 */
public class GCCampaignsProvider implements GCDataSource, Callbacks {

    /**
     * Set at construction. It switches the request to the test action name and adds ignore_user=0.
     */
    public boolean testMode;

    /**
     * Every use casts it to MRGSGameCenter.SocialAccount, so only that subtype works here.
     * processData writes social and socialUserId back into it and saves it.
     */
    public SocialProfile account;

    public GCStorage storage;

    /**
     * Empty until processData accepts a response that has a campaigns list. It is replaced as a
     * whole each time, never merged.
     */
    public Optional<GCData> cachedData = (Optional) Optional.EMPTY;

    /**
     * Stamp of the cached data, in the same units as MRGSUtils.currentUnixTime(). It is zero until
     * the first processData call.
     */
    public int lastUpdateTime;

    /**
     * Set by loadData and cleared by the fresh-cache path, the disk path and processData.
     */
    public boolean loading;

    
    /**
     * Holds the mode of the last loadData call. ListenersNotifier reads it at run time and reports
     * no new data while it is true.
     */
    public boolean silent;

    
    /**
     * ListenersNotifier copies this set while synchronized on the set itself.
     */
    public final Set<Callbacks.DataCallback> listeners = new HashSet<>();

    public GCCampaignsProvider(GCStorage storageManager, SocialProfile account, boolean testMode) {
        this.storage = storageManager;
        this.account = account;
        this.testMode = testMode;
    }

    /**
     * Builds the GET, POST and SENDING_PARAMS maps and hands them to MRGSTransferManager. Identity
     * is sent as social plus socialUserId when a user id is known, otherwise as social plus
     * socialAccessToken when a token exists, and otherwise not at all.
     */
    public static void sendGameCenterRequest(GCCampaignsProvider provider, boolean silent) {
        String social = null;
        String socialUserId = null;
        String socialAccessToken = null;
        // An empty socialUserId falls back to the access token. social is kept only when that
        // token is non-null, so with neither value no identity pair is sent.
        if (TextAndFileUtils.isEmpty(((MRGSGameCenter.SocialAccount) provider.account).socialUserId)) {
            socialAccessToken = ((MRGSGameCenter.SocialAccount) provider.account).socialAccessToken;
            if (socialAccessToken != null) {
                social = ((MRGSGameCenter.SocialAccount) provider.account).social;
            } else {
                social = null;
            }
        } else {
            social = ((MRGSGameCenter.SocialAccount) provider.account).social;
            socialUserId = ((MRGSGameCenter.SocialAccount) provider.account).socialUserId;
        }

        MRGSMap get = new MRGSMap();
        MRGSMap post = new MRGSMap();
        MRGSMap sendingParams = new MRGSMap();
        // Only silent loads add SEND_NOW; other requests carry an empty SENDING_PARAMS map.
        if (silent) {
            sendingParams.put("SEND_NOW", true);
        }
        // These two flags go with every request, test or not.
        post.put("md5_header", 1);
        post.put("full_url_supported", 1);
        // When socialUserId is non-empty the token is never read, so an id and a token are never
        // sent together.
        if (social != null) {
            if (socialUserId != null) {
                post.put("social", social);
                post.put("socialUserId", socialUserId);
            } else if (socialAccessToken != null) {
                post.put("social", social);
                post.put("socialAccessToken", socialAccessToken);
            }
        }
        if (provider.testMode) {
            get.put("action", "iuas_test_gamecenter");
            post.put("ignore_user", 0);
            if (!TextAndFileUtils.isEmpty(null)) {
                post.put("iuas_id", null);
            }
        } else {
            get.put("action", "iuas_get_gamecenter");
        }

        MRGSTransferManager.sendRequest(
                new MRGSMap().addObject("GET", get).addObject("POST", post).addObject("SENDING_PARAMS", sendingParams));
    }

    /**
     * Fresh means the cache holds at least one campaign and its age is below 21600 in
     * currentUnixTime units. Example: with lastUpdateTime 1000, now=22599 gives a difference of
     * 21599, which is fresh; now=22600 is stale. An empty campaign list never counts as fresh, so
     * each loadData call requests again.
     */
    public boolean hasFreshCache() {
        int nowUnixTime = MRGSUtils.currentUnixTime();
        long timeDiff = (long) (nowUnixTime - lastUpdateTime);
        boolean timeStampOk = timeDiff < 21600L;
        boolean isNonEmpty = cachedData.hasFirstValue() && ((GCData) cachedData.get()).getCampaigns().size() > 0;
        return isNonEmpty && timeStampOk;
    }

    /**
     * Returns at once while loading is true. Otherwise the task runs these steps in order: a
     * silent load goes straight to the network; a fresh memory cache notifies with false;
     * otherwise gc.json is read and, if its locale matches, passed to processData; the network is
     * asked only if the cache is still stale after that.
     */
    public void loadData(final boolean silent) {
        if (!loading) {
            loading = true;
            // Stored before the task starts, so ListenersNotifier sees the mode of this call.
            this.silent = silent;
            ExecutorHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // Ends true only when the disk copy was loaded and made the cache fresh. Any
                    // other outcome leads to a network request.
                    boolean error2 = false;

                    // A silent load skips both caches. loading stays true here; processData is
                    // where the class clears it.
                    if (silent) {
                        sendGameCenterRequest(GCCampaignsProvider.this, silent);
                        return;
                    }

                    // Listeners get hasNewData=false because nothing changed. loading is cleared
                    // before the notifier is posted.
                    if (GCCampaignsProvider.this.hasFreshCache()) {
                        loading = false;
                        ExecutorHelper.postToMainThread(new ListenersNotifier(GCCampaignsProvider.this, false));

                        return;
                    }

                    // The same file name that processData writes, inside storage.getOrCreateDir().
                    File file = new File(storage.getOrCreateDir(), "gc.json");
                    Optional<InputStream> streamOpt;
                    try {
                        streamOpt = Optional.of(new FileInputStream(file));
                    } catch (FileNotFoundException e) {
                        // A missing file is only logged and leads to the network request below.
                        MRGSLog.vp("StorageManager getFileInputStream " + file.getAbsolutePath());
                        streamOpt = (Optional) Optional.EMPTY;
                    }

                    if (streamOpt.hasFirstValue()) {
                        InputStream inputStream = streamOpt.get();

                        Optional<MRGSMap> parseDataOptional = (Optional) Optional.EMPTY;
                        try {
                            // The whole file is buffered and then decoded as UTF-8, the same
                            // charset processData writes with.
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            StreamUtils.copy(inputStream, os);

                            os.flush();
                            inputStream.close();

                            String dataAsString = new String(os.toByteArray(), Charset.forName("utf-8"));

                            os.close();

                            // An empty file leaves parseDataOptional empty. An IOException while
                            // reading is logged and has the same effect.
                            if (!TextAndFileUtils.isEmpty(dataAsString)) {
                                parseDataOptional = Optional.ofNullable((MRGSMap) MRGSJson.mapWithString(dataAsString));
                            }
                        } catch (IOException e) {
                            MRGSLog.error(e);
                        }

                        if (parseDataOptional.hasFirstValue()) {
                            // A missing last_update_time reads as 0. The loaded data is then stale
                            // in hasFreshCache, so a request follows after it is cached.
                            int lastUpdateTime = (Integer) ((MRGSMap) parseDataOptional.get()).get("last_update_time", 0);
                            String locale = (String) ((MRGSMap) parseDataOptional.get()).get("locale", "");

                            // The disk copy is used only when its saved locale equals the current
                            // device language. An empty or different locale means it is ignored,
                            // so a language change forces a request.
                            if (!TextAndFileUtils.isEmpty(locale) && MRGSDevice.instance().getLanguage().equals(locale)) {
                                MRGSMap gcData = (MRGSMap) ((MRGSMap) parseDataOptional.get()).get("gc_data", new MRGSMap());
                                // fromStorage=true keeps processData from rewriting gc.json, and
                                // any notification it posts carries false.
                                processData(gcData, lastUpdateTime, true);
                                error2 = GCCampaignsProvider.this.hasFreshCache();
                            }
                        }

                    }

                    if (!error2) {
                        sendGameCenterRequest(GCCampaignsProvider.this, silent);
                    } else {
                        loading = false;
                    }
                }

            });
        }

    }

    /**
     * Converts a response map into GCData. When a campaigns list is present it replaces
     * cachedData, stamps lastUpdateTime with updateTime, saves network results to gc.json and
     * posts a notifier. A null or empty map, or one without campaigns, only clears loading.
     * fromStorage marks input read back from gc.json.
     */
    public final void processData(MRGSMap returnData, int updateTime, boolean fromStorage) {
        Optional<GCData> data;
        MRGSLog.vp("GCData input data: " + returnData);
        // Shared default for integer fields, so missing keys read as 0.
        Integer zero = 0;

        if ((returnData != null) && (returnData.size() > 0)) {
            final GCData gcData = new GCData();
            gcData.id = (String) returnData.get("id");
            gcData.moneyFile = (String) returnData.get("money_file", "");
            gcData.moneyFileHash = (String) returnData.get("money_file_hash", "");
            MRGSList campaigns = (MRGSList) returnData.get("campaigns");
            Optional<MRGSList> value = Optional.ofNullable(campaigns);
            // Without a campaigns key the whole response is discarded. An empty list still yields
            // a GCData with no campaigns.
            if (value.hasFirstValue()) {
                ArrayList campaigns2 = (ArrayList) value.get();

                MRGSLog.vp("GCData got campaigns: " + campaigns2.size());
                gcData.campaigns = new ArrayList(campaigns2.size());

                if (campaigns2.size() > 0) {
                    for (MRGSMap next : (ArrayList<MRGSMap>) campaigns2) {
                        Optional<GCDataItem> parsed = (Optional) Optional.EMPTY;

                        // Null list entries are skipped, not stored.
                        if (next != null) {
                            GCDataItem tmp = new GCDataItem();
                            tmp.itemId = (String) next.get("id");
                            MRGSLog.vp("GCDataItem with id " + tmp.itemId);
                            // app_id_recipient may arrive as a number or as text and is stored as text.
                            Object appIdRecipient = next.get("app_id_recipient");
                            tmp.appIdRecipient = appIdRecipient != null ? appIdRecipient.toString() : null;
                            tmp.title = (String) next.get("title");
                            tmp.icon = (String) next.get("icon", "");
                            tmp.iconHash = (String) next.get("icon_hash", "");
                            String rating = (String) next.get("rating", "");
                            // rating stays 0 when it is absent or empty. Text such as "4.5"
                            // becomes 4.5f; non-numeric text makes Float.valueOf throw
                            // NumberFormatException.
                            if (!TextAndFileUtils.isEmpty(rating)) {
                                tmp.rating = Float.valueOf(rating);
                            }
                            tmp.description = (String) next.get("description", "");
                            tmp.bonusTitle = (String) next.get("bonus_title", "");
                            // Counts as installed only when install equals 1; an absent value
                            // reads as 0, which is false.
                            tmp.installed = ((Integer) next.get("install", zero)).intValue() == 1;
                            tmp.deviceId = (String) next.get("deviceId", "");
                            tmp.userId = (String) next.get("userId", "");
                            tmp.registerTime = (Integer) next.get("registerTime", zero);
                            tmp.lastActiveTime = (Integer) next.get("lastActiveTime", zero);
                            tmp.language = (String) next.get("language", "");
                            tmp.creativeFile = (String) next.get("creative_file");
                            tmp.creativeFileHash = (String) next.get("creative_file_hash");
                            // Each sized creative and its hash are set only when present and stay
                            // null otherwise. pickImagePath uses a size only when both its file
                            // and its hash are set.
                            if (next.containsKey("creative_file_800")) {
                                tmp.creativeFile800 = (String) next.get("creative_file_800");
                            }
                            if (next.containsKey("creative_file_hash_800")) {
                                tmp.creativeFileHash800 = (String) next.get("creative_file_hash_800");
                            }
                            if (next.containsKey("creative_file_1200")) {
                                tmp.creativeFile1200 = (String) next.get("creative_file_1200");
                            }
                            if (next.containsKey("creative_file_hash_1200")) {
                                tmp.creativeFileHash1200 = (String) next.get("creative_file_hash_1200");
                            }
                            if (next.containsKey("creative_file_1920")) {
                                tmp.creativeFile1920 = (String) next.get("creative_file_1920");
                            }
                            if (next.containsKey("creative_file_hash_1920")) {
                                tmp.creativeFileHash1920 = (String) next.get("creative_file_hash_1920");
                            }
                            if (next.containsKey("creative_file_2400")) {
                                tmp.creativeFile2400 = (String) next.get("creative_file_2400");
                            }
                            if (next.containsKey("creative_file_hash_2400")) {
                                tmp.creativeFileHash2400 = (String) next.get("creative_file_hash_2400");
                            }
                            tmp.link = (String) next.get("link");

                            parsed = Optional.of(tmp);

                        }

                        if (parsed.hasFirstValue()) {
                            gcData.campaigns.add(parsed.get());
                        }
                    }
                }
                data = Optional.of(gcData);
            } else {
                data = (Optional) Optional.EMPTY;
            }
        } else {
            data = (Optional) Optional.EMPTY;
        }
        boolean hasNewData = false;

        // Cleared before the data check, so even an unusable response ends the load.
        loading = false;
        if (data.hasFirstValue()) {
            MRGSLog.vp("GCData id " + data.get().id);
            if (data.get().getCampaigns().size() == 0) {
                MRGSLog.vp("GCData is empty");
            } else {
                for (GCDataItem item : data.get().getCampaigns()) {
                    MRGSLog.vp(item.toString());
                }
            }

            // When the response names a network and a user id, both are written into the account
            // and saved, so the next sendGameCenterRequest sends socialUserId instead of a token.
            // An Integer id is turned into text. Any other id type leaves socialUserId as it was
            // but still updates social.
            if (returnData != null) {
                String social = (String) returnData.get("social");
                if (social != null) {
                    Object socialUserId = returnData.get("socialUserId");
                    if (socialUserId != null) {
                        if (socialUserId instanceof Integer) {
                            ((MRGSGameCenter.SocialAccount) account).socialUserId = String.valueOf(socialUserId);
                        } else if (socialUserId instanceof String) {
                            ((MRGSGameCenter.SocialAccount) account).socialUserId = (String) socialUserId;
                        }
                        // Обновляем настройки в сервисе.
                        ((MRGSGameCenter.SocialAccount) account).social = social;
                        ((MRGSGameCenter.SocialAccount) account).save();
                    }
                }
            }

            // Set before the comparison and before saving, so gc.json records this same stamp.
            this.lastUpdateTime = updateTime;

            // A network result counts as new in three cases: nothing was cached before, a campaign
            // is unknown and its bonusTitle is not skipped by TextAndFileUtils.isEmpty, or a known campaign's
            // bonusTitle changed.
            if ((this.cachedData != null) && !fromStorage) {
                hasNewData = true;

                boolean hasCurrentData = (cachedData.hasFirstValue()) && (data.hasFirstValue());

                if (hasCurrentData) {
                    hasNewData = false;

                    // Old campaigns keyed by itemId; with duplicate ids the later one wins.
                    // TreeMap.put throws NullPointerException for a null itemId.
                    Map<String, GCDataItem> currentMap = new TreeMap<>();
                    for (GCDataItem item : cachedData.get().getCampaigns()) {
                        currentMap.put(item.itemId, item);
                    }
                    // Example: cached {A:"x"} and new {A:"x", B:""} give false, because B is
                    // unknown with an empty bonus and A is unchanged. New {A:"y"} gives true.
                    // Campaigns missing from the new response are not counted.
                    for (GCDataItem item : data.get().getCampaigns()) {
                        GCDataItem currentItem = currentMap.get(item.itemId);

                        if ((currentItem == null) && (TextAndFileUtils.isEmpty(item.bonusTitle))) {
                            continue;
                        }

                        // Если бонус у нового элемента был, а у старого не было, то нужно уведомить.
                        if ((currentItem != null) && (currentItem.bonusTitle.equals(item.bonusTitle))) {
                            continue;
                        }
                        hasNewData = true;
                        break;
                    }
                }
            }

            // Replaced only after the comparison, which needs the previous value.
            this.cachedData = data;

            // Only network results are written, so reading gc.json never rewrites it.
            if (!fromStorage) {
                File file = new File(storage.getOrCreateDir(), "gc.json");
                Optional<OutputStream> outputStreamOptional;
                try {
                    outputStreamOptional = Optional.of(new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    MRGSLog.vp("StorageManager getFileInputStream " + file.getAbsolutePath());
                    outputStreamOptional = (Optional) Optional.EMPTY;
                }

                if (outputStreamOptional.hasFirstValue()) {
                    MRGSMap saveMap = new MRGSMap();
                    // The raw input map is stored, not the parsed GCData, so loadData can feed it
                    // back through processData.
                    saveMap.put("gc_data", returnData);
                    saveMap.put("last_update_time", lastUpdateTime);
                    // loadData compares this language with the device language when it reads the
                    // file.
                    saveMap.put("locale", MRGSDevice.instance().getLanguage());

                    OutputStream outputStream = outputStreamOptional.get();

                    try {
                        outputStream.write(MRGSJson.stringWithMap(saveMap).getBytes(Charset.forName("utf-8")));
                        outputStream.flush();
                    } catch (IOException e) {
                        MRGSLog.error(e);
                    } finally {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            MRGSLog.error(e);
                        }
                    }

                }
            }

            // Posted to the main thread. ListenersNotifier also masks the flag while silent is
            // set.
            ExecutorHelper.postToMainThread(new ListenersNotifier(this, hasNewData));


        } else {
            MRGSLog.vp("GCCampaignsProvider no data to proceed");
        }
    }



}
