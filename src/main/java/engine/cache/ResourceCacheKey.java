/*
 * Cache key for a decoded resource, identified by its source key, signature, target size, optional
 * transformation, decoded class and options. equals, hashCode and updateDigest all use these same
 * fields and treat a null transformation as absent. Two keys are therefore equal only when every
 * field matches.
 */
package engine.cache;

import arraypool.ByteArrayPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import load.CacheKey;
import load.GlideTransformation;
import load.LoadOptions;

import util.GlideUtils;
import util.LruCache;

public final class ResourceCacheKey implements CacheKey {

  public final ByteArrayPool keyBuilder;

  public final CacheKey sourceKey;

  public final CacheKey signature;

  public final int width;

  public final int height;

  public final GlideTransformation<?> transformation;

  public final Class<?> decodedResourceClass;

  public final LoadOptions options;

  public ResourceCacheKey(
      ByteArrayPool keyBuilder,
      CacheKey sourceKey,
      CacheKey signature,
      int width,
      int height,
      GlideTransformation<?> transformation,
      Class<?> decodedResourceClass,
      LoadOptions options) {
    this.keyBuilder = keyBuilder;
    this.sourceKey = sourceKey;
    this.signature = signature;
    this.width = width;
    this.height = height;
    this.transformation = transformation;
    this.decodedResourceClass = decodedResourceClass;
    this.options = options;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // Borrows a byte array from the pool for the two sizes and returns it with put at the end.
    // ByteBuffer writes big-endian, so width 100 and height 200 become 00 00 00 64 00 00 00 C8.
    byte[] data = keyBuilder.get(8, byte[].class);
    ByteBuffer.wrap(data).putInt(width).putInt(height).array();
    // The digest order is signature, source key, sizes, transformation, options, then class name;
    // changing that order changes every digest.
    signature.updateDigest(messageDigest);
    sourceKey.updateDigest(messageDigest);
    messageDigest.update(data);
    if (transformation != null) {
      transformation.updateDigest(messageDigest);
    }
    options.updateDigest(messageDigest);
    // Class-name bytes are cached in the shared LRU map, so repeat keys for the same class skip
    // the string encoding.
    byte[] resourceClassBytes = RESOURCE_CLASS_BYTES.get(decodedResourceClass);
    if (resourceClassBytes == null) {
      resourceClassBytes = decodedResourceClass.getName().getBytes(CacheKey.CHARSET);
      RESOURCE_CLASS_BYTES.put(decodedResourceClass, resourceClassBytes);
    }
    messageDigest.update(resourceClassBytes);
    keyBuilder.put(data);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ResourceCacheKey) {
      ResourceCacheKey other = (ResourceCacheKey) o;
      // bothNullOrEqual lets two keys that both lack a transformation compare equal.
      return height == other.height
          && width == other.width
          && GlideUtils.bothNullOrEqual(transformation, other.transformation)
          && decodedResourceClass.equals(other.decodedResourceClass)
          && sourceKey.equals(other.sourceKey)
          && signature.equals(other.signature)
          && options.equals(other.options);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    result = 31 * result + signature.hashCode();
    result = 31 * result + width;
    result = 31 * result + height;
    // A null transformation adds no term, which keeps hashCode in step with equals.
    if (transformation != null) {
      result = 31 * result + transformation.hashCode();
    }
    result = 31 * result + decodedResourceClass.hashCode();
    result = 31 * result + options.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "ResourceCacheKey{"
        + "sourceKey="
        + sourceKey
        + ", signature="
        + signature
        + ", width="
        + width
        + ", height="
        + height
        + ", decodedResourceClass="
        + decodedResourceClass
        + ", transformation='"
        + transformation
        + '\''
        + ", options="
        + options
        + '}';
  }

  /**
   * Shared by every key and keyed by the decoded class.
   */
  public static final LruCache<Class<?>, byte[]> RESOURCE_CLASS_BYTES = new LruCache<>(50L);
}
