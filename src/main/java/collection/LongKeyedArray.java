package collection;

import androidx.collection.LongSparseArray;

/** Values keyed by long (androidx.collection's LongSparseArray). */
public class LongKeyedArray<V> extends LongSparseArray<V> {

    public LongKeyedArray(int initialCapacity) {
        super(initialCapacity);
    }
}
