/*
 * Orders Map.Entry objects by their keys' toString() values, compared case-insensitively;
 * buildQueryString uses it to sort list-element maps.
 */
package ru.pelraro.mrgservice;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares map entries by key, ignoring case
 */
@SuppressWarnings("rawtypes")
public class EntryKeyComparator implements Comparator {

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object one, Object two) {
        Map.Entry o1 = (Map.Entry) one;
        Map.Entry o2 = (Map.Entry) two;
        // Keys that differ only in case compare as 0.
        return o1.getKey().toString().compareToIgnoreCase(o2.getKey().toString());
    }

}
