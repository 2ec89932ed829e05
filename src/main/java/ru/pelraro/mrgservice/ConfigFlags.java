/*
 * Holds enable and debug flags that start false and are set from named string options.
 */
package ru.pelraro.mrgservice;

/**
 * Wrapper for config flags.
 */
public abstract class ConfigFlags {

    /** Enabled flag */
    public boolean enabled = false;

    /** Debug mode */
    public boolean debug = false;

    public void applyOption(String optName, String value) {
        if (optName.equals("enable")) {
            // Only the exact string "true" turns a flag on. Any other value, including null, turns
            // it off, and option names that are not recognised change nothing.
            enabled = "true".equals(value);
        }
        if (optName.equals("debug")) {
            debug = "true".equals(value);
        }
    }
}
