package config;

/**
 * The app's module object handed to the hand-written component. The providers only check that it
 * is there.
 */
public final class AppModule {
}
