package inject;

import app.io2.Supplier;

/** Gives an instance when asked, as a Supplier. */
public interface InstanceProvider<T> extends Supplier<T> {
}
