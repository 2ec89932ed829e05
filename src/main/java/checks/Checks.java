/*
 * Forwards each check unchanged to kotlin.jvm.internal.Intrinsics, so failures and results are
 * exactly Kotlin's; areEqual is true when both values are null or first.equals(second).
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null and equality checks that compiled Kotlin code makes, handed to Kotlin's own.
 */
public final class Checks {
    /**
     * Private so no instance exists; every member is static.
     */
    private Checks() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
