/*
 * Supplies the IJlimoSessionManager binding by delegating to AppModule.provideJlimoSessionManager.
 * The get method keeps no cache: each call runs the module method again and creates a new
 * JlimoSessionManager.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideJlimoSessionManagerFactory implements Factory<IJlimoSessionManager> {
  private final AppModule module;

  public AppModule_ProvideJlimoSessionManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IJlimoSessionManager get() {
    return provideJlimoSessionManager(module);
  }

  public static AppModule_ProvideJlimoSessionManagerFactory create(AppModule module) {
    return new AppModule_ProvideJlimoSessionManagerFactory(module);
  }

  public static IJlimoSessionManager provideJlimoSessionManager(AppModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNull(instance.provideJlimoSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
