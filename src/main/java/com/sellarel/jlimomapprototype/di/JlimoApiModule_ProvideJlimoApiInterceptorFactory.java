/*
 * Supplies JlimoApiInterceptor through JlimoApiModule.provideJlimoApiInterceptor, passing it a
 * session manager from the injected provider. It differs from JlimoApiInterceptor_Factory, which
 * calls the interceptor's constructor directly; this factory lets the module choose how the
 * interceptor is built.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JlimoApiModule_ProvideJlimoApiInterceptorFactory implements Factory<JlimoApiInterceptor> {
  private final JlimoApiModule module;

  private final Provider<IJlimoSessionManager> sessionManagerProvider;

  public JlimoApiModule_ProvideJlimoApiInterceptorFactory(JlimoApiModule module,
      Provider<IJlimoSessionManager> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public JlimoApiInterceptor get() {
    // The session manager is fetched anew on each get, so sharing one depends on that provider's
    // scope.
    return provideJlimoApiInterceptor(module, sessionManagerProvider.get());
  }

  public static JlimoApiModule_ProvideJlimoApiInterceptorFactory create(JlimoApiModule module,
      Provider<IJlimoSessionManager> sessionManagerProvider) {
    return new JlimoApiModule_ProvideJlimoApiInterceptorFactory(module, sessionManagerProvider);
  }

  public static JlimoApiInterceptor provideJlimoApiInterceptor(JlimoApiModule instance,
      IJlimoSessionManager sessionManager) {
    // The module's result is checked for null here, and a null throws a NullPointerException
    // before any HTTP client is built with it.
    return Preconditions.checkNotNull(instance.provideJlimoApiInterceptor(sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
