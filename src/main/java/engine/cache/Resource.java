/*
 * A typed value with a size that can be fetched and later recycled.
 */
package engine.cache;

public interface Resource<Z> {

  Class<Z> getResourceClass();

  Z get();

  int getSize();

  void recycle();
}
