package components;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A fragment that holds its own Hilt component, which Hilt's entry points reach through
 * generatedComponent().
 */
public interface ComponentHolder extends GeneratedComponentManager<Object> {
}
