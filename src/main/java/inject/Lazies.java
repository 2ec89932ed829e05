package inject;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

public final class Lazies {

    private Lazies() {
    }

    /** Asks the provider once, on the first get(), and keeps its instance (Dagger's DoubleCheck). */
    public static <T> LazyValue<T> lazy(InstanceProvider<T> provider) {
        Lazy<T> lazy = DoubleCheck.lazy(provider::get);
        return lazy::get;
    }
}
