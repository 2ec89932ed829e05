/*
 * Builds new insertion-ordered sets from a set plus one element or plus an iterable, and only
 * reads the input set. Each method works out an expected element count, passes it through
 * TextAndFileUtils.B1 to get the LinkedHashSet's initial capacity, and copies the source first so
 * its order leads. Then it appends the new elements, which the set drops if already present.
 */
package app.collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import dagger.hilt.internal.Preconditions;
import runtime.Checks;

public final class SetsKt extends Preconditions {
    public static final <T> Set<T> plusElement(Set<? extends T> set, T t) {
        Checks.checkParameterIsNotNull(set, "<this>");
        // Expected count is the old size plus one. An element already in the set gives a result
        // equal to a plain copy.
        LinkedHashSet linkedHashSet = new LinkedHashSet(com.google.android.play.core.appupdate.TextAndFileUtils.B1(set.size() + 1));
        linkedHashSet.addAll(set);
        linkedHashSet.add(t);
        return linkedHashSet;
    }

    public static final <T> Set<T> plusAll(Set<? extends T> set, Iterable<? extends T> iterable) {
        Checks.checkParameterIsNotNull(set, "<this>");
        Checks.checkParameterIsNotNull(iterable, "elements");
        Integer numValueOf = iterable instanceof Collection ? Integer.valueOf(((Collection) iterable).size()) : null;
        // Without a known element count, reserve room for twice the current size.
        int iSize = set.size() * 2;
        if (numValueOf != null) {
            // A Collection's size is known, so the estimate is exact before duplicates, e.g. 3
            // held plus 4 incoming gives 7.
            iSize = numValueOf.intValue() + set.size();
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet(com.google.android.play.core.appupdate.TextAndFileUtils.B1(iSize));
        linkedHashSet.addAll(set);
        MutableCollections.addAll(linkedHashSet, iterable);
        return linkedHashSet;
    }
}
