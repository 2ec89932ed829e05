package collection;

import androidx.collection.ArrayMap;

/** A map kept in two sorted arrays (androidx.collection's ArrayMap). */
public class ArrayBackedMap<K, V> extends ArrayMap<K, V> {
}
