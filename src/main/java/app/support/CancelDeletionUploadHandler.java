/*
 * Turns the reply to a cancel-deletion upload into an onCancelAccountDeletion call on
 * MRGSMyComSupport. uploadFinished parses the JSON body and ignores replies without an "action"
 * key. It maps the "response" object to success with a null error, or to an MRGSError coded 1020
 * or 1023. uploadFailed reports 1022. The ticket id passed back is read from the request's POST
 * ticketId, or -1.
 */
package app.support;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGSTransferManager;

public final class CancelDeletionUploadHandler implements MRGSTransferManager.TransferListener {
    public final MRGSMyComSupport support;


    /**
     * A missing value gives -1. So does any failure in the lookup or the Integer cast, for example
     * a value stored as another number type.
     */
    public final long extractTicketId(MRGSMap request) {
        try {
            Integer num = (Integer) request.getFromPath("POST", "ticketId");
            return num != null ? num.intValue() : -1L;
        } catch (Throwable unused) {
            return -1L;
        }
    }

    public final void failCancelDeletion(long ticketId, int errorCode, String errorMessage) {
        MRGSLog.debug("MRGSMyGamesSupport#cancelAccountDeletion failed: " + errorMessage);
        this.support.onCancelAccountDeletion(ticketId, new MRGSError(errorCode, errorMessage));
    }

    @Override
    public void uploadFailed(MRGSMap data, String error, MRGSMap request) {
        // The transfer's own error text is only logged. The caller gets the fixed 1022 "Request
        // error."
        android.support.v4.media.JoinAndLogHelpers.logError("MRGSMyGamesSupport#cancelAccountDeletion failed: ", error);
        this.support.onCancelAccountDeletion(extractTicketId(request), new MRGSError(1022, "Request error."));
    }

    public CancelDeletionUploadHandler(MRGSMyComSupport support) {
        this.support = support;
    }

    @Override
    public void uploadFinished(String data, MRGSMap request) {
        MRGSMap mRGSMapMapWithString = MRGSJson.mapWithString(data);
        // An unparsable body or one without "action" returns with no callback at all.
        if (!(mRGSMapMapWithString == null || mRGSMapMapWithString.valueForKey("action") == null)) {
            MRGSMap mRGSMap = (MRGSMap) mRGSMapMapWithString.get("response");
            if (mRGSMap != null && !mRGSMap.isEmpty()) {
                // An "error" key wins over any tickets and reports 1020, with the fixed text used
                // in place of the server's when that text is empty.
                if (mRGSMap.containsKey("error")) {
                    String str = (String) mRGSMap.get("error");
                    failCancelDeletion(extractTicketId(request), 1020, com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(str) ? "Unknown error." : str);
                    return;
                }
                MRGSList mRGSList = (MRGSList) mRGSMap.get("tickets");
                // A missing list means a malformed reply (1020). An empty list means no such
                // ticket (1023). Any non-empty list counts as success, whatever it contains.
                if (mRGSList == null) {
                    failCancelDeletion(extractTicketId(request), 1020, "response is empty");
                    return;
                } else if (mRGSList.isEmpty()) {
                    failCancelDeletion(extractTicketId(request), 1023, "Ticket not found.");
                    return;
                } else {
                    MRGSLog.debug("MRGSMyGamesSupport#cancelAccountDeletion success");
                    this.support.onCancelAccountDeletion(extractTicketId(request), null);
                    return;
                }
            }
            // Reached when "response" is absent or empty.
            failCancelDeletion(extractTicketId(request), 1020, "response is null");
        }
    }
}
