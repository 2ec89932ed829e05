package app.io2;

// Delegates to a provider that has to be set before the first call.
public final class LazyHolder<T> implements Supplier<T> {
   public Supplier<T> provider;

   @Override
   public final T get() {
      // The field is read once so the null check and the call use the same provider.
      Supplier<T> provider = this.provider;
      if (provider == null) {
         throw new IllegalStateException();
      } else {
         return provider.get();
      }
   }
}
