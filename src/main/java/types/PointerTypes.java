package types;

/** Pointer types as ints: 0 unknown, 1 touch, 2 mouse, 3 stylus, 4 eraser. */
public final class PointerTypes {

    private PointerTypes() {
    }

    public static boolean isSame(int type, int other) {
        return type == other;
    }
}
