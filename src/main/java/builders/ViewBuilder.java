package builders;

/**
 * What the app component hands out for view-level injection. No view of the app is injected, so
 * it builds nothing.
 */
public interface ViewBuilder {
}
