package app.injection2;

/**
 * Gives access to a component object of type T.
 */
public interface ComponentProvider<T> {
	T getComponent();
}
