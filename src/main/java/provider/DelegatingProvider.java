package provider;

/** A {@link Provider} implementation which supports changing its delegate at runtime. */
public final class DelegatingProvider<T> implements Provider<T> {

  private v4.BaseProvider<T> delegate;

  /**
   * Sets the underlying delegate instance on the DelegatingProvider. If setDelegate is called more
   * than once, it will throw an IllegalStateException.
   */
  public static <T> void setDelegate(
      v4.BaseProvider<T> delegatingProvider, v4.BaseProvider<T> delegate) {
    Preconditions.checkNotNull(delegate);
    DelegatingProvider<T> asDelegatingProvider = (DelegatingProvider<T>) delegatingProvider;
    if (asDelegatingProvider.delegate != null) {
      throw new IllegalStateException();
    }
    asDelegatingProvider.delegate = delegate;
  }

  /** {@inheritDoc} */
  @Override
  public T get() {
    v4.BaseProvider<T> delegate = this.delegate;
    if (delegate == null) {
      throw new IllegalStateException();
    }
    return delegate.get();
  }

  @Deprecated
  public void setDelegatedProvider(v4.BaseProvider<T> delegate) {
    setDelegate(this, delegate);
  }
}
