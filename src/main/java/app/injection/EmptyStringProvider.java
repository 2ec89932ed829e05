/*
 * Returns an empty string on every get. The module is used only for a null check, which throws
 * when get is called, not at construction.
 */
package app.injection;

import config.AppModule;

import javax.inject.Provider;

import java.util.Objects;

public final class EmptyStringProvider implements Provider {
  public final AppModule config;

  public EmptyStringProvider(AppModule configParam) {
    this.config = configParam;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(config);
    return "";
  }
}
