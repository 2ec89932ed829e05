package app.injection;

/**
 * The component that the application hands out to the player screen (see ComponentProvider).
 */
public interface AppComponent {
}
