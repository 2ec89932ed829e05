/*
 * Collects what the SDK's set-up did, as one shared instance. Other code sets the public flags and
 * fields directly and adds errors through addError. buildReport turns part of this state into a
 * text report.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.List;

import integration.IntegrationResult;

/** What the SDK's set-up did, for the integration report: modules, calls made and errors. */
public class MRGSIntegrationCheck {
    public interface MRGSIntegrationCheckListener {
        void onCheckIntegrationResult(String result);
    }

    public static volatile MRGSIntegrationCheck instance;

    public boolean authenticationEnabled, facebookEnabled, googleGamesEnabled, amazonEnabled, vkEnabled, myGamesEnabled;
    public boolean billingEnabled, didLoadMyComSupportModule, didLoadGamecenterModule, notificationCenterReady;
    public boolean onStartCalled, productsRequested, purchaseRequested, restoreRequested;
    public boolean serverChecked, serverReachable;
    public String myCommunityClientId;
    public String errorMessage;
    public IntegrationResult serverResponse;
    public final List<String> errors = new ArrayList<>();

    public static synchronized MRGSIntegrationCheck getInstance() {
        if (instance == null) instance = new MRGSIntegrationCheck();
        return instance;
    }

    /**
     * Errors are stored as "module: message"; addError("billing", "no key") stores "billing: no
     * key".
     */
    public synchronized void addError(String module, String message) {
        errors.add(module + ": " + message);
    }

    /**
     * Both methods lock the same instance, so a report never interleaves with an error being
     * added. The report has a header line, then a line of flags. The server line follows, with
     * response= and error= added only when they are non-null. Each stored error then gets its own
     * line, in the order it was added.
     */
    public synchronized String buildReport() {
        StringBuilder sb = new StringBuilder("MRGSIntegrationCheck\n");
        sb.append("billing=").append(billingEnabled).append(" authentication=").append(authenticationEnabled)
                .append(" myGames=").append(myGamesEnabled).append(" support=").append(didLoadMyComSupportModule)
                .append(" onStart=").append(onStartCalled).append('\n');
        sb.append("server checked=").append(serverChecked).append(" reachable=").append(serverReachable);
        if (serverResponse != null) sb.append(" response=").append(serverResponse);
        if (errorMessage != null) sb.append(" error=").append(errorMessage);
        for (String error : errors) sb.append('\n').append(error);
        return sb.toString();
    }
}
