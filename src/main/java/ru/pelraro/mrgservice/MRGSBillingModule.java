/*
 * Connects the chosen store billing to the service at start-up and routes receipt-check server
 * traffic back to it. onServiceInit registers this module as the transfer listener for
 * BankCheckReceipt and picks the MRGSBilling implementation from the billing option. It then
 * applies the SamsungBilling options and starts the chosen store's client. Activity resume and
 * pause are forwarded to billing. Upload outcomes arrive in uploadFailed and uploadFinished, which
 * turn them into handleError or handleResponse calls.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;

class MRGSBillingModule implements ServiceModule, MRGSTransferManager.TransferListener {
    /**
     * Receives the SamsungBilling options during onServiceInit; its enabled and mode values decide
     * whether and how Samsung billing starts.
     */
    public ConfigurableBilling configurableBilling;

    public MRGSBillingModule() {
        configurableBilling = new ConfigurableBilling();
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public boolean onServiceInit(MRGService service, Bundle optionsParams, Bundle internalParams) {
        MRGSIntegrationCheck.getInstance().billingEnabled = true;
        boolean result = true;
        final String courierAction = "BankCheckReceipt";
        // Registered before the options are checked, so upload callbacks reach this module even
        // when init returns false.
        service.registerTransferManagerDelegate(courierAction, this);

        MRGSLog.function();
        // Missing options, or a missing billing key, make init fail, and this method then leaves
        // currentBilling as it was.
        if (optionsParams == null || optionsParams.isEmpty()) {
            String logMsg = "optionsParams is null or empty";
            MRGSIntegrationCheck.getInstance().addError("MRGSBilling", logMsg);
            MRGSLog.error("MRGSBilling" + logMsg);
            result = false;
        } else {
            if (optionsParams.containsKey("billing")) {
                String billingName = (String) optionsParams.get("billing");
                if ("google".equals(billingName)) {
                    MRGSBilling.currentBilling = GoogleBilling.getInstance();
                } else if ("samsung".equals(billingName)) {
                    if (SamsungBilling.instance == null) {
                        SamsungBilling.instance = new SamsungBilling();
                    }
                    MRGSBilling.currentBilling = SamsungBilling.instance;
                } else if ("amazon".equals(billingName)) {
                    AmazonBilling amazonBilling;
                    // Creation runs under the class lock, and the facebook-cloud branch below
                    // checks again inside its own lock, so concurrent inits create one instance of
                    // each.
                    synchronized (AmazonBilling.class) {
                        if (AmazonBilling.instance == null) {
                            AmazonBilling.instance = new AmazonBilling(MRGService.getAppContext());
                        }
                        amazonBilling = AmazonBilling.instance;
                    }
                    MRGSBilling.currentBilling = amazonBilling;
                } else if ("huawei".equals(billingName)) {
                    MRGSBilling.currentBilling = HuaweiBilling.getInstance();
                } else if ("facebook-cloud".equals(billingName)) {
                    MRGSBilling b = FacebookCloudBilling.instance;
                    if (b == null) {
                        synchronized (FacebookCloudBilling.class) {
                            b = FacebookCloudBilling.instance;
                            if (b == null) {
                                Context appContext = MRGService.getAppContext();
                                b = FacebookCloudBilling.instance = new FacebookCloudBilling(appContext);
                            }
                        }
                    }
                    MRGSBilling.currentBilling = b;
                } else {
                    // Any other billing name, including a null value, falls back to DummyBilling.
                    MRGSBilling.currentBilling = DummyBilling.INSTANCE;
                }
            } else {
                String logMsg = "optionsParams does not contain a \"billing\" param";
                MRGSIntegrationCheck.getInstance().addError("MRGSBilling", logMsg);
                MRGSLog.error("MRGSBilling" + logMsg);
                result = false;
            }
        }

        /**
         * Billing Module options
         */
        MRGSLog.function();
        // The SamsungBilling bundle is read whatever billing was chosen, and each value goes to
        // applyOption as a string under its option name.
        Bundle samsungParams = internalParams.getBundle("SamsungBilling");
        if (samsungParams != null) {
            for (String key : samsungParams.keySet()) {
                configurableBilling.applyOption(key, samsungParams.getString(key));
            }
        }
        boolean billing_result = true;
        if (MRGSBilling.instance().getBillingName().equals("google")) {
            GoogleBilling googleBilling = GoogleBilling.getInstance();
            Context appContext = MRGService.getAppContext();
            MRGSLog.verbose("MRGSGoogleBillingV2 init");
            // The new client gets googleBilling as its purchase listener and pending-purchase
            // support; pendingActions is emptied before connectToService, so actions queued before
            // this init are discarded.
            googleBilling.billingClient = BillingClient.newBuilder(appContext).enablePendingPurchases().setListener(googleBilling).build();
            googleBilling.pendingActions.clear();
            googleBilling.connectToService();
        }

        // Samsung starts only if configurableBilling is enabled after the option loop above, and
        // it uses that object's mode; the instance is created here if the selection step did not
        // create it.
        if (MRGSBilling.instance().getBillingName().equals("samsung") && configurableBilling.enabled) {
            if (SamsungBilling.instance == null) {
                SamsungBilling.instance = new SamsungBilling();
            }
            SamsungBilling.instance.init(MRGService.getAppContext(), configurableBilling.mode);
        }

        if (MRGSBilling.instance().getBillingName().equals("huawei")) {
            HuaweiBilling.getInstance().billingInit(MRGService.getAppContext());
        }

        return result && billing_result;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Guarded so that lifecycle events arriving before any billing instance exists are
        // ignored.
        if (MRGSBilling.isInstantiated()) MRGSBilling.instance().onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (MRGSBilling.isInstantiated()) MRGSBilling.instance().onPause();
    }

    @Override
    public String getModuleId() {
        return "4.15.0:11335";
    }

    @Override
    public String getName() {
        return "MRGSBillingModule";
    }

    //MARK: - TransferListener
    @Override
    public void uploadFailed(MRGSMap data, String errorText, MRGSMap flags) {
        android.support.v4.media.JoinAndLogHelpers.logError("MRGSBillingModule uploadFailed error = ", errorText);
        // A missing data, params or GET map ends the handler silently after the log; a missing
        // action is still reported, and shows as null in the PayLog entry.
        if (data == null) return;
        MRGSMap sending_params = (MRGSMap) data.valueForKey("params");
        if (sending_params == null) return;
        MRGSMap get_params = (MRGSMap) sending_params.valueForKey("GET");
        if (get_params == null) return;
        String action = (String) get_params.valueForKey("action");
        if (MRGSBilling.isInstantiated()) {
            PayLog.addAndLog("uploadFailed", action + " - " + errorText);
            if (errorText != null) {
                // Code 6 goes with the [NetProblem] messages, which join the action and the error
                // text, or unknown when no text came back; the upload flags are passed through.
                MRGSBilling.instance().handleError(6,
                        android.support.v4.media.StringJoins.join("[NetProblem] ", action, " - ", errorText),
                        null, flags);
            } else {
                MRGSBilling.instance().handleError(6,
                        android.support.v4.media.JoinAndLogHelpers.join("[NetProblem] ", action, " - unknown"),
                        null, flags);
            }
        }
    }

    @Override
    public void uploadFinished(String bodyData, MRGSMap requestData) {
        MRGSLog.verbose("MRGSBillingModule uploadFinished");
        // Bodies that do not parse as a map, or that have no action key, are ignored before the
        // billing instance is checked.
        MRGSMap serverResponse = MRGSJson.mapWithString(bodyData);
        if (serverResponse == null || serverResponse.valueForKey("action") == null) return;
        if (MRGSBilling.isInstantiated()) {
            Object data = requestData.getFromPath("SENDING_PARAMS", "PAYMENT_STAT_ONLY");
            // Only a missing or false PAYMENT_STAT_ONLY flag lets the answer reach billing; a true
            // flag drops it here.
            if (data == null || !((Boolean) data)) {
                Object errorText = serverResponse.valueForKey("errorText");
                Object sq = serverResponse.valueForKey("sq");
                // A server errorText takes priority over any response and is reported with code 5;
                // sq is passed as a string, or as an empty one when absent. Without errorText the
                // body must carry a response key, because its toString is called directly.
                if (errorText != null) {
                    String errorMessage = errorText.toString();
                    MRGSBilling.instance().handleError(5, android.support.v4.media.StringJoins.join("[SrvAns]", errorMessage), (sq != null) ? sq.toString() : "", requestData);
                } else {
                    MRGSBilling.instance().handleResponse(serverResponse.valueForKey("response").toString(), (sq != null) ? sq.toString() : "", requestData);
                }
            }
        } else {
            MRGSLog.verbose("MRGSBillingModule no billing instance");
        }
    }
}
