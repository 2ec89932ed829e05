package app.injection2;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Gives access to a component object of type T. It is Hilt's component manager, so Hilt's
 * EntryPoints and component managers reach the component through it.
 */
public interface ComponentProvider<T> extends GeneratedComponentManager<T> {
	T getComponent();

	@Override
	default T generatedComponent() {
		return getComponent();
	}
}
