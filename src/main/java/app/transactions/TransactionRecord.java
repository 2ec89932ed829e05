package app.transactions;

import ru.pelraro.mrgservice.MRGSUtils;

/** A transaction whose receipt the server accepted, for one user, with when. */
public class TransactionRecord {
    public final String transactionId;
    public final String userId;
    public final long timestamp;

    public TransactionRecord(String transactionId, String userId) {
        this(transactionId, userId, MRGSUtils.currentUnixTime());
    }

    public TransactionRecord(String transactionId, String userId, long timestamp) {
        this.transactionId = transactionId;
        this.userId = userId;
        this.timestamp = timestamp;
    }
}
