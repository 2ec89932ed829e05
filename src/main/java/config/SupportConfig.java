package config;

/** The support widget's configuration. */
public interface SupportConfig {
}
