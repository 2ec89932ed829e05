/*
 * Returns its argument unchanged, or throws IllegalArgumentException, not NullPointerException,
 * when it is null.
 */
package optional;

public class Preconditions {

    public static <T> T checkNotNull(T object) throws IllegalArgumentException {
        if (object == null) {
            throw new IllegalArgumentException("The value is null");
        }

        return object;
    }
}
