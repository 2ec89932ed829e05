package ru.pelraro.mrgservice.gc;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.assetpacks.GCStorage;

import java.io.File;

import app.gamecenter.GCCampaignsProvider;
import app.gamecenter.GCDataSource;
import social.SocialProfile;

/**
 * The game center: its campaigns provider, with its storage folder (files/mrgs_gc) and the social
 * account the campaigns are asked for (kept in the preferences "mrgs.gc.account").
 */
public class MRGSGameCenter {
    /** The account the server knows the user by: a network and its user id or access token. */
    public static class SocialAccount extends SocialProfile {
        public final SharedPreferences preferences;
        public String social;
        public String socialUserId;
        public String socialAccessToken;

        public SocialAccount(Context context) {
            preferences = context.getSharedPreferences("mrgs.gc.account", Context.MODE_PRIVATE);
            social = preferences.getString("social", null);
            socialUserId = preferences.getString("socialUserId", null);
            socialAccessToken = preferences.getString("socialAccessToken", null);
        }

        public void save() {
            preferences.edit().putString("social", social).putString("socialUserId", socialUserId)
                    .putString("socialAccessToken", socialAccessToken).apply();
        }
    }

    public final GCCampaignsProvider dataProvider;

    public MRGSGameCenter(Context context, boolean testMode) {
        GCStorage storage = new GCStorage(new File(context.getFilesDir(), "mrgs_gc"));
        dataProvider = new GCCampaignsProvider(storage, new SocialAccount(context), testMode);
    }

    public GCDataSource getDataProvider() {
        return dataProvider;
    }
}
