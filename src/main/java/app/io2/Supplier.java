/*
 * Produces a value of type T each time get is called.
 */
package app.io2;

public interface Supplier<T> {
   T get();
}
