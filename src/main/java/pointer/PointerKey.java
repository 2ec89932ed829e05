/*
 * Wraps a pointer id as a map key whose equality and hash depend on the id alone.
 */
package pointer;

/** A pointer's id as a map key. */
public final class PointerKey {
    public final long id;

    public PointerKey(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PointerKey && ((PointerKey) other).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal ids give equal hashes.
        return Long.hashCode(id);
    }
}
