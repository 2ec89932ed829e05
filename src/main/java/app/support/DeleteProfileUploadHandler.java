/*
 * Turns the reply to a delete-profile upload into an onRequestAccountDeletion call on
 * MRGSMyComSupport. The call carries either the created ticket with a null error, or null with an
 * MRGSError. The body is parsed as JSON, and replies without an "action" key are ignored.
 * Otherwise "response", then "error", then "ticket" decide the result, with 1020 for reply
 * problems and 1022 for a failed transfer.
 */
package app.support;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGSTransferManager;
import ru.pelraro.mrgservice.support.MRGSMyGamesSupportTicket;

public final class DeleteProfileUploadHandler implements MRGSTransferManager.TransferListener {
    public final MRGSMyComSupport support;


    public final void failDeleteProfile(int errorCode, String errorMessage) {
        MRGSLog.debug("MRGSMyGamesSupport#deleteProfile failed: " + errorMessage);
        this.support.onRequestAccountDeletion(null, new MRGSError(errorCode, errorMessage));
    }

    @Override
    public void uploadFailed(MRGSMap request, String error, MRGSMap data) {
        MRGSLog.debug("MRGSMyGamesSupport#deleteProfile failed: " + error);
        // Only the log line carries the transfer error; the callback gets the fixed 1022 message.
        this.support.onRequestAccountDeletion(null, new MRGSError(1022, "Request error."));
    }

    public DeleteProfileUploadHandler(MRGSMyComSupport support) {
        this.support = support;
    }

    @Override
    public void uploadFinished(String data, MRGSMap request) {
        MRGSMap mRGSMapMapWithString = MRGSJson.mapWithString(data);
        // Without a parsed body carrying "action", no callback fires.
        if (mRGSMapMapWithString == null || mRGSMapMapWithString.valueForKey("action") == null) {
            return;
        }
        MRGSMap mRGSMap = (MRGSMap) mRGSMapMapWithString.get("response");
        if (mRGSMap == null || mRGSMap.isEmpty()) {
            failDeleteProfile(1020, "response is null");
            return;
        }
        // "error" is checked before "ticket", so an error wins even when a ticket is present. The
        // fixed text replaces the server's when that text is empty.
        if (mRGSMap.containsKey("error")) {
            String str = (String) mRGSMap.get("error");
            failDeleteProfile(1020, com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(str) ? "Unknown error." : str);
            return;
        }
        final MRGSMap mRGSMap2 = (MRGSMap) mRGSMap.get("ticket");
        // The ticket map is copied into a JSONObject and parsed with
        // MRGSMyGamesSupportTicket.from. A JSONException becomes 1020 with the exception text.
        if (mRGSMap2 != null && !mRGSMap2.isEmpty()) {
            try {
                MRGSMyGamesSupportTicket from = MRGSMyGamesSupportTicket.from(new JSONObject(mRGSMap2));
                MRGSLog.debug("MRGSMyGamesSupport#deleteProfile - ticket was created: " + from.toString());
                this.support.onRequestAccountDeletion(from, null);
                return;
            } catch (JSONException e) {
                failDeleteProfile(1020, "Could not parse json: " + e);
                return;
            }
        }
        // Reached when "ticket" is missing or empty.
        failDeleteProfile(1020, "response is empty");
    }
}
