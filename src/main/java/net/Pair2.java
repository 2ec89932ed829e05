/*
 * A pair with final fields, equal and hashed by value, so it can serve as a map key or set
 * element.
 */
package net;

/** A pair of values (a header or a form parameter). */
public class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // Any Pair2 can compare equal, whatever its type arguments; a null component equals only
        // null.
        if (!(o instanceof Pair2)) return false;
        Pair2<?, ?> other = (Pair2<?, ?>) o;
        return java.util.Objects.equals(first, other.first) && java.util.Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }
}
