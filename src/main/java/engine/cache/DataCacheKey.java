/*
 * Cache key made of a source key and a signature. Equality, hashing and the digest all use both
 * parts, so two keys match only when both parts match.
 */
package engine.cache;

import java.security.MessageDigest;

import load.CacheKey;

public final class DataCacheKey implements CacheKey {

  public final CacheKey sourceKey;

  public final CacheKey signature;

  public DataCacheKey(CacheKey sourceKey, CacheKey signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // The source key is digested before the signature; swapping them gives a different digest.
    sourceKey.updateDigest(messageDigest);
    signature.updateDigest(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    // Standard 31-multiplier mix: a source hash of 1 and a signature hash of 2 give 31 + 2 = 33.
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" +
        "sourceKey=" + sourceKey +
        ", signature=" + signature +
        '}';
  }
}
