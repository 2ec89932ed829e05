package app.injection2;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Gives access to a component object of type T.
 */
public interface ComponentProvider<T> extends GeneratedComponentManager<T> {
	T getComponent();

	/** Hilt's entry points reach the component under this name. */
	@Override
	default T generatedComponent() {
		return getComponent();
	}
}
