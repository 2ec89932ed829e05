package app.injection2;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Gives access to a component object of type T; Hilt's entry points reach it as a
 * GeneratedComponentManager.
 */
public interface ComponentProvider<T> extends GeneratedComponentManager<T> {
	T getComponent();

	@Override
	default T generatedComponent() {
		return getComponent();
	}
}
