/*
 * Runs the game-center campaign provider against a local SdkServerActions server that serves one
 * campaign. setUp starts the service pointed at that server, finds the GCCampaignsProvider inside
 * the game-center module and adds a listener that records each success flag in heard. load asks
 * for data and waits until heard reaches a given count, and asked counts the server's campaign
 * requests. Together they show when data comes from the server, from memory or from gc.json, and
 * that the 6-hour limit applies to the saved time both in memory and on disk.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gamecenter.Callbacks;
import app.gamecenter.GCCampaignsProvider;
import ru.pelraro.mrgservice.gc.MRGSGameCenter;
import sdkserver.SdkServerActions;

/** Game-center campaigns from the server's actions, cached for 6 hours in memory and in gc.json. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameCenterTest {
    private SdkServerActions server;
    private GCCampaignsProvider provider;
    private final List<Boolean> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        server.campaigns.add(new JSONObject().put("id", "c1").put("app_id_recipient", 7).put("title", "Racing")
                .put("icon", "https://img.example/c1/icon.png").put("bonus_title", "100 coins").put("install", 0));
        // The static instance and host are cleared so that this test's service is built anew
        // against its own server instead of reusing one from an earlier test.
        MRGService.instance = null;
        MRGService.host = null;
        Bundle options = new Bundle();
        options.putString("host", server.baseUrl());
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, new Bundle());
        // The provider is taken from whichever registered module is the game-center one.
        for (ServiceModule module : MRGService.instance().moduleRegistry.modules) {
            if (module instanceof MRGSGameCenterModule) provider = (GCCampaignsProvider) ((MRGSGameCenterModule) module).gameCenter.getDataProvider();
        }
        provider.listeners.add(new Callbacks.DataCallback() {
            @Override
            public void onDataReceived(boolean success) {
                heard.add(success);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the recorded actions named iuas_get_gamecenter, holding the lock of server.actions
     * while iterating.
     */
    private int asked() {
        int count = 0;
        synchronized (server.actions) {
            for (Map<String, String> action : server.actions) {
                if ("iuas_get_gamecenter".equals(action.get("action"))) count++;
            }
        }
        return count;
    }

    /**
     * answers is the total number of callbacks heard since setUp, not the number for this call.
     * Each round idles the main looper, which runs callbacks Robolectric holds there, then sleeps
     * 50 ms, for at most 10 seconds.
     */
    private void load(GCCampaignsProvider provider, int answers) throws InterruptedException {
        provider.loadData(false);
        long deadline = System.currentTimeMillis() + 10000;
        while (heard.size() < answers && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(answers, heard.size());
    }

    @Test
    public void campaignsAreLoadedCachedAndReusedWithinSixHours() throws Exception {
        load(provider, 1);
        assertEquals(1, asked());
        // The first load reports success, and the campaign's fields are parsed into the cached
        // data.
        assertTrue(heard.get(0));
        assertEquals("Racing", provider.cachedData.get().getCampaigns().get(0).title);
        // The recipient arrives as the number 7 but is stored as text.
        assertEquals("7", provider.cachedData.get().getCampaigns().get(0).appIdRecipient);
        File saved = new File(provider.storage.getOrCreateDir(), "gc.json");
        assertTrue(saved.exists());

        // Within 6 hours: from memory, nothing new, the server not asked.
        load(provider, 2);
        assertEquals(1, asked());
        assertEquals(false, heard.get(1));

        // After a restart: from gc.json.
        GCCampaignsProvider restarted = new GCCampaignsProvider(provider.storage, new MRGSGameCenter.SocialAccount(RuntimeEnvironment.getApplication()), false);
        // The listener is shared, so the restarted provider's answer becomes the third entry in
        // heard.
        restarted.listeners.addAll(provider.listeners);
        load(restarted, 3);
        assertEquals(1, asked());
        assertEquals("Racing", restarted.cachedData.get().getCampaigns().get(0).title);

        // 6 hours on, in memory and on disk: the server is asked again.
        provider.lastUpdateTime -= 21600;
        MRGSMap stored = MRGSJson.mapWithString(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        stored.put("last_update_time", (Integer) stored.get("last_update_time") - 21600);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(MRGSJson.stringWithMap(stored).getBytes(StandardCharsets.UTF_8));
        }
        // The stale file is read (heard once), then the server's answer arrives (heard again).
        load(provider, 5);
        assertEquals(2, asked());
    }

    @Test
    public void aRecipientSentAsTextStillLoads() throws Exception {
        // setUp sends the recipient as a number, while here it is the text 8; both end up in the
        // same String field.
        server.campaigns.get(0).put("app_id_recipient", "8");
        load(provider, 1);
        assertEquals("8", provider.cachedData.get().getCampaigns().get(0).appIdRecipient);
    }
}
