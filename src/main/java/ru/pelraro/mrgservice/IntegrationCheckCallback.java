/*
 * Receives the server's answer to an integration check and stores it in the shared
 * MRGSIntegrationCheck. On either outcome it first unregisters itself under "checkIntegration",
 * then builds the check's report, logs it, and passes it to the listener if one was given.
 */
package ru.pelraro.mrgservice;

import integration.IntegrationResult;

public class IntegrationCheckCallback implements MRGSTransferManager.TransferListener {
    public final MRGSIntegrationCheck check;
    public final MRGSIntegrationCheck.MRGSIntegrationCheckListener listener;

    public IntegrationCheckCallback(MRGSIntegrationCheck mrgsIntegrationCheck, MRGSIntegrationCheck.MRGSIntegrationCheckListener listener) {
        this.check = mrgsIntegrationCheck;
        this.listener = listener;
    }

    @Override
    public void uploadFailed(MRGSMap requestParams, String error, MRGSMap responseParams) {
        // Stored before the report is built, so the report includes the error.
        check.errorMessage = error;
        MRGService.instance().unregisterTransferManagerDelegate("checkIntegration",this);
        final String finalResult = this.check.buildReport();
        MRGSLog.debug(finalResult);
        if (listener != null) {
            listener.onCheckIntegrationResult(finalResult);
        }
    }

    @Override
    public void uploadFinished(String message, MRGSMap responseParams) {
        // Any finished upload marks the server as reached, even when the body cannot be parsed
        // below.
        check.serverChecked = true;
        check.serverReachable = true;
        MRGService.instance().unregisterTransferManagerDelegate("checkIntegration",this);
        MRGSMap response = MRGSJson.mapWithString(message);
        if (response != null) {
            Object result = response.get("response");
            // Only a map under "response" becomes an IntegrationResult; otherwise the error is
            // logged and serverResponse is left unchanged. If the whole message is not parsed into
            // a map, nothing is logged.
            if (result instanceof MRGSMap) {
                check.serverResponse = new IntegrationResult((MRGSMap) result);
            } else {
                android.support.v4.media.JoinAndLogHelpers.logError("MRGSIntegrationCheck request failed, cause response invalid: ", message);
            }
        }
        final String finalResult = this.check.buildReport();
        MRGSLog.debug(finalResult);
        if (listener != null) {
            listener.onCheckIntegrationResult(finalResult);
        }
    }
}
