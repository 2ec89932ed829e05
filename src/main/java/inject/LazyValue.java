package inject;

import dagger.Lazy;

/** A value computed on its first get() and kept. */
public interface LazyValue<T> extends Lazy<T> {
}
