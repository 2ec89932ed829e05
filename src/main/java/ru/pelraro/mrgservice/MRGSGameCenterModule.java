/*
 * Connects game-center campaigns to the service's module lifecycle. Init reads an optional
 * testMode flag from the "MRGSGameCenter" config section, builds the MRGSGameCenter and registers
 * this module as the transfer listener for a test or production transfer type. Replies reach
 * uploadFinished, which hands the parsed "response" map to the campaigns provider while holding
 * its lock. Failures clear the provider's loading flag. gameCenter stays null until onServiceInit
 * runs.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import app.gamecenter.GCCampaignsProvider;
import ru.pelraro.mrgservice.gc.MRGSGameCenter;

class MRGSGameCenterModule implements ServiceModule, MRGSTransferManager.TransferListener {
    public MRGSGameCenter gameCenter;

    public MRGSGameCenterModule() {
    }

    @Override
    public String getModuleId() {
        return "4.15.0:11335";
    }

    @Override
    public String getName() {
        return "MRGSGameCenterModule";
    }

    @Override
    public boolean onServiceInit(MRGService service, Bundle tools, Bundle config) {
        MRGSIntegrationCheck.getInstance().didLoadGamecenterModule = true;

        boolean testMode = false;

        // A missing config or section leaves testMode false, so the production transfer type is
        // used.
        if(config != null) {
            Bundle gameCenterConfig = config.getBundle("MRGSGameCenter");
            if(gameCenterConfig != null) {
                testMode = gameCenterConfig.getBoolean("testMode", false);
            }
        }

        gameCenter = new MRGSGameCenter(MRGService.getAppContext(), testMode);

        // The chosen type is the key this module is registered under, so only one of the two types
        // is bound per init.
        String transferType = testMode ? "iuas_test_gamecenter" : "iuas_get_gamecenter";

        service.registerTransferManagerDelegate(transferType, this);

        return true;
    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    /**
     * This assumes onServiceInit has already run, because gameCenter is used here without a null
     * check.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        ((GCCampaignsProvider)gameCenter.getDataProvider()).loadData(false);
    }

    @Override
    public void uploadFailed(MRGSMap parameters, String error, MRGSMap context) {
        android.support.v4.media.JoinAndLogHelpers.logError("MRGSGameCenterModule.uploadFailed error = ", error);

        // Clearing the loading flag makes the provider stop reporting an in-progress load after a
        // failed request.
        if(gameCenter != null) {
            ((GCCampaignsProvider)gameCenter.getDataProvider()).loading = false;
        }
    }

    @Override
    public void uploadFinished(String string, MRGSMap context) {
        MRGSMap data = MRGSJson.mapWithString(string);
        // A body that does not parse into a map is ignored.
        if(data == null)
            return;
        if(data.containsKey("response") && gameCenter != null) {
            // A "response" that is not a map, or a missing one, changes nothing.
            if(data.get("response") instanceof MRGSMap) {
                GCCampaignsProvider provider = (GCCampaignsProvider)gameCenter.getDataProvider();
                MRGSMap response = (MRGSMap)data.get("response");
                // processData runs under the provider's monitor, so it cannot overlap other code
                // synchronized on the same provider. The current Unix time is passed with the
                // data.
                synchronized (provider) {
                    provider.processData(response, MRGSUtils.currentUnixTime(), false);
                }
            }
        }
    }
}
