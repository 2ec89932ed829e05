/*
 * Exercises a BoundedObjectPool with capacity 2. Release stores objects until the pool is full and
 * returns false after that. Acquire returns the newest stored object, or null when the pool is
 * empty, and a second argument of 1 makes a repeated release of one object throw.
 */
package pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pool hands objects back last in, first out, up to its size; mode 1 refuses a duplicate. */
public class BoundedObjectPoolTest {
  @Test
  public void poolIsBoundedLastInFirstOutAndStrictModeRefusesDuplicates() {
    BoundedObjectPool pool = new BoundedObjectPool(2, 0);
    Object a = new Object();
    Object b = new Object();
    assertTrue(pool.release(a));
    assertTrue(pool.release(b));
    // The refused third object is not kept, so only b and then a come back.
    assertFalse(pool.release(new Object()));
    assertSame(b, pool.acquire());
    assertSame(a, pool.acquire());
    assertNull(pool.acquire());

    BoundedObjectPool strict = new BoundedObjectPool(2, 1);
    strict.release(a);
    assertThrows(IllegalStateException.class, () -> strict.release(a));
  }
}
