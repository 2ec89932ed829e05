/*
 * Sets up the authentication SDK wrappers when the service starts. onServiceInit reads one
 * settings bundle per SDK from internalParams and checks the required IDs. It records enabled
 * flags and errors in MRGSIntegrationCheck and creates each wrapper's instance in a fixed order; a
 * failure stops every later SDK from being set up. The decoded default config is built once and
 * handed to the MRGSFacebook settings, MRGSAmazon and MRGSMyGames. onConfigUpdated later pushes
 * the server's locale flag into MRGSMyGames.
 */
package ru.pelraro.mrgservice;

import android.os.Bundle;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import config.ConfigProvider;
import config.ServerConfig;
import ru.pelraro.mrgservice.amazon.MRGSAmazon;
import ru.pelraro.mrgservice.facebook.MRGSFacebook;
import ru.pelraro.mrgservice.googlegames.MRGSGoogleGames;
import ru.pelraro.mrgservice.mygames.MRGSMyGames;
import ru.pelraro.mrgservice.vk.MRGSVK;
import settings.AppSettings;
import strings.DeviceUtils;

public class MRGSAuthenticationModule extends MRGSAdapterModule implements ConfigProvider.ConfigListener {
    /**
     * Decoded once per module in the constructor and passed to each setup below that takes it.
     */
    public final String defaultConfig;

    public MRGSAuthenticationModule() {
        defaultConfig = DeviceUtils.decode(DeviceUtils.DEFAULT_CONFIG);
    }

    @Override
    public boolean onServiceInit(MRGService service, Bundle optionsParams, Bundle internalParams) {
        // Set before any check, so the integration report shows authentication as on even when
        // every SDK below fails or is absent.
        MRGSIntegrationCheck.getInstance().authenticationEnabled = true;
        boolean result = true;

        // Each SDK reads its own bundle, keyed by the SDK's name; a missing bundle skips that SDK
        // and leaves the result unchanged.
        Bundle facebookParams = internalParams.getBundle(MRGSFacebook.getSdkName());
        Bundle googleParams = internalParams.getBundle(MRGSGoogleGames.getSdkName());
        Bundle amazonParams = internalParams.getBundle(MRGSAmazon.getSdkName());
        Bundle vkParams = internalParams.getBundle(MRGSVK.getSdkName());
        Bundle myGamesParams = internalParams.getBundle(MRGSMyGames.getSdkName());

        /**
         * Facebook
         */
        if (facebookParams != null) {
            // The flag is written into the bundle before AppSettings reads it, so AppSettings can
            // see whether the billing option is facebook-cloud.
            facebookParams.putBoolean("isCloud", "facebook-cloud".equals(optionsParams.getString("billing")));
            AppSettings settings = new AppSettings(facebookParams, defaultConfig);
            if (settings.enabled) {
                if (TextAndFileUtils.isEmpty(settings.appId)) {
                    String logMsg = "MRGSFacebook enabled but appId is not set";
                    MRGSIntegrationCheck.getInstance().addError("MRGSAuthentication", logMsg);
                    MRGSLog.verbose(logMsg);
                    result = false;
                } else {
                    MRGSIntegrationCheck.getInstance().facebookEnabled = true;
                    MRGSFacebook.createInstance(settings);
                }
            }
        }

        /**
         * GoogleGames
         */
        if (googleParams != null) {
            // Every later block is guarded by result, so a failure here or above skips the rest.
            // For example, MRGSFacebook settings that are enabled but have an empty appId make the
            // method return false without setting up MRGSGoogleGames, MRGSAmazon, MRGSVK or
            // MRGSMyGames.
            if (result) {
                MRGSGoogleGames.InitParams params = new MRGSGoogleGames.InitParams(googleParams);
                boolean gplus_result = true;
                if (params.enabled) {
                    if (TextAndFileUtils.isEmpty(params.clientId)) {
                        String logMsg = "MRGSGoogleGames enabled but appId is empty";
                        MRGSIntegrationCheck.getInstance().addError("MRGSAuthentication", logMsg);
                        MRGSLog.verbose(logMsg);
                        gplus_result = false;
                    } else {
                        MRGSIntegrationCheck.getInstance().googleGamesEnabled = true;
                        MRGSGoogleGames.createInstance(params);
                    }
                }
                // Plain assignment works like combining the two results here, because this block
                // runs only when result is already true; a disabled config leaves gplus_result
                // true.
                result = gplus_result;
            }
        }

        /**
         * Amazon
         */
        if (amazonParams != null) {
            if (result) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; a missing
                // key defaults to "false", and any other text also leaves MRGSAmazon off.
                boolean amazonEnabled = Boolean.parseBoolean(amazonParams.getString("enable", "false"));
                if (amazonEnabled) {
                    MRGSIntegrationCheck.getInstance().amazonEnabled = true;
                    MRGSAmazon.createInstance(defaultConfig);
                }
            }
        }

        /**
         * VK
         */
        if (vkParams != null) {
            if (result) {
                boolean vkEnabled = Boolean.parseBoolean(vkParams.getString("enable", "false"));
                if (vkEnabled) {
                    MRGSIntegrationCheck.getInstance().vkEnabled = true;
                    MRGSVK.createInstance();
                }
            }
        }

        /**
         * MyGames
         */
        if (myGamesParams != null) {
            if (result) {
                boolean myGamesEnabled = Boolean.parseBoolean(myGamesParams.getString("enable", "false"));
                if (myGamesEnabled) {
                    // MRGSMyGames needs two values: the device key from AppInfo as its appId and
                    // clientId from its own bundle. If either is empty, the whole init fails.
                    String appId = AppInfo.getInstance().getDeviceKey();
                    if (TextAndFileUtils.isEmpty(appId)) {
                        String logMsg = "MRGSMyGames enabled but appId is empty";
                        MRGSIntegrationCheck.getInstance().addError("MRGSAuthentication", logMsg);
                        MRGSLog.verbose(logMsg);
                        result = false;
                    } else {
                        String clientId = myGamesParams.getString("clientId");
                        if (TextAndFileUtils.isEmpty(clientId)) {
                            String logMsg = "MRGSMyGames enabled but clientId is empty";
                            MRGSIntegrationCheck.getInstance().addError("MRGSAuthentication", logMsg);
                            MRGSLog.verbose(logMsg);
                            result = false;
                        } else {
                            MRGSIntegrationCheck.getInstance().myGamesEnabled = true;
                            MRGSIntegrationCheck integrationCheck = MRGSIntegrationCheck.getInstance();
                            if (clientId != null) {
                                integrationCheck.myCommunityClientId = clientId;
                            }
                            MRGSMyGames.createInstance(appId, clientId, defaultConfig);
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public String getModuleId() {
        return "4.15.0:11335";
    }

    @Override
    public String getName() {
        return "MRGSAuthenticationModule";
    }

    @Override
    public void onConfigUpdated(ServerConfig config) {
        // When there is no MRGSMyGames instance, the server's mygamesLocale value is dropped
        // rather than stored for later.
        final MRGSMyGames myGames = MRGSMyGames.getInstance();
        if (myGames != null){
            myGames.setLocalisationEnabled(config.mygamesLocale);
        }
    }
}
