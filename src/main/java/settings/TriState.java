package settings;

/**
 * Wraps a nullable Boolean; the constructor keeps only its first argument.
 */
public class TriState {

    public static Boolean defaultValue;

    public final Boolean value;

    public TriState(Boolean value, Boolean defaultOpts, Boolean fallback, boolean flag) {
        this.value = value;
    }

    public static TriState defaults() {
        return new TriState(defaultValue, null, null, false);
    }

    /**
     * Returns false only when value is Boolean.FALSE; null and TRUE both count as enabled.
     */
    public boolean isEnabled() {
        return !Boolean.FALSE.equals(this.value) &&
            !Boolean.FALSE.equals(null) &&
            !Boolean.FALSE.equals(null);
    }
}
