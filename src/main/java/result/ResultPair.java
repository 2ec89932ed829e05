package result;

/** A result: its value or its error. */
public class ResultPair<T, E> {
    public final T first;
    public final E second;

    public ResultPair(T first, E second) {
        this.first = first;
        this.second = second;
    }
}
