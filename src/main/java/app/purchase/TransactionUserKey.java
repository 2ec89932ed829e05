/*
 * Pairs a transaction id with a user id as a value key that compares equal on both strings. It is
 * built either directly or from a JSON object with "transaction" and "userId" fields.
 */
package app.purchase;

import org.json.JSONObject;

public class TransactionUserKey {

  public final String transaction;
  public final String userId;

  public TransactionUserKey(String transaction, String userId) {
    this.transaction = transaction;
    this.userId = userId;
  }

  public TransactionUserKey(JSONObject object) {
    // Missing JSON fields become empty strings.
    transaction = object.optString("transaction", "");
    userId = object.optString("userId", "");
  }

  @Override
  public boolean equals(Object other) {
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    if (this == other) {
      return true;
    }

    TransactionUserKey transactionUserKey = (TransactionUserKey) other;

    return transaction.equals(transactionUserKey.transaction) && userId.equals(transactionUserKey.userId);
  }

  @Override
  public int hashCode() {
    int result = transaction.hashCode();
    // Combines both field hashes with the multiplier 31, which matches equals comparing both
    // fields.
    result = 31 * result + userId.hashCode();
    return result;
  }
}
