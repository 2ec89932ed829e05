/*
 * Fixed-capacity stack of reusable objects: release pushes onto an array, and acquire pops the
 * most recently released one, or returns null when empty. The array length comes from the first
 * constructor argument. The second argument, kept as maxSize, only chooses whether release rejects
 * an instance that is already pooled.
 */
package pool;

import androidx.core.util.Pools;
import pooling.ObjectPool;

public class BoundedObjectPool implements ObjectPool {

    /**
     * Not a size limit: 0 lets the same instance be pooled twice, and any other value makes
     * release throw on a repeat.
     */
    public final int maxSize;
    public final Object[] elements;
    /**
     * Number of pooled objects; slots below it are filled and the rest are null.
     */
    public int size;

    public BoundedObjectPool(int size, int maxPoolSize) {
        maxSize = maxPoolSize;
        // Every mode runs the same check, so for example (4, 1) gives four slots and (0, 0)
        // throws.
        switch (maxPoolSize) {
            case 0:
            default:
                if (size <= 0) {
                    throw new IllegalArgumentException("The max pool size must be > 0");
                } else {
                    elements = new Object[size];
                }
                break;
            case 1:
                if (size <= 0) {
                    throw new IllegalArgumentException("The max pool size must be > 0");
                } else {
                    elements = new Object[size];
                }
        }
    }

    @Override
    public boolean release(Object object) {
        boolean result;
        switch (this.maxSize) {
            case 0:
                // When full, the object is not stored and false is returned, leaving it to the
                // caller to discard.
                if (this.size < this.elements.length) {
                    this.elements[this.size] = object;
                    ++this.size;
                    result = true;
                } else {
                    result = false;
                }
                break;
            default:
                // Any mode other than 0 rejects an object that is already pooled
                if (this.contains(object)) {
                    throw new IllegalStateException("Already in the pool!");
                } else {
                    if (this.size < this.elements.length) {
                        this.elements[this.size] = object;
                        ++this.size;
                        result = true;
                    } else {
                        result = false;
                    }

                    return result;
                }
        }

        return result;
    }

    @Override
    public Object acquire() {
        Object result = null;
        switch (this.maxSize) {
            case 0:
                if (this.size > 0) {
                    int lastPassedIndex = this.size - 1;
                    result = this.elements[lastPassedIndex];
                    // Clearing the slot drops the pool's reference. For example, with size 3 this
                    // returns slot 2 and leaves size at 2.
                    this.elements[lastPassedIndex] = null;
                    this.size = lastPassedIndex;
                }
                break;
            case 1:
            default:
                if (this.size > 0) {
                    int lastPassedIndex = this.size - 1;
                    result = this.elements[lastPassedIndex];
                    this.elements[lastPassedIndex] = null;
                    this.size = lastPassedIndex;
                }
        }

        return result;
    }

    public boolean contains(Object object) {
        for (int i = 0; i < this.size; ++i) {
            // Identity comparison: an equal but distinct object does not count as already pooled.
            if (this.elements[i] == object) {
                return true;
            }
        }

        return false;
    }
}
