package collection;

import androidx.collection.SimpleArrayMap;

/** A small map kept in arrays (androidx.collection's SimpleArrayMap). */
public class CompactMap<K, V> extends SimpleArrayMap<K, V> {
}
