/*
 * Creates JlimoApiInterceptor objects by calling their constructor directly, with no module method
 * involved.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JlimoApiInterceptor_Factory implements Factory<JlimoApiInterceptor> {
  private final Provider<IJlimoSessionManager> sessionManagerProvider;

  public JlimoApiInterceptor_Factory(Provider<IJlimoSessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public JlimoApiInterceptor get() {
    // The provider is asked again on every get, so whether interceptors share one session manager
    // depends on how that provider is scoped.
    return newInstance(sessionManagerProvider.get());
  }

  public static JlimoApiInterceptor_Factory create(
      Provider<IJlimoSessionManager> sessionManagerProvider) {
    return new JlimoApiInterceptor_Factory(sessionManagerProvider);
  }

  public static JlimoApiInterceptor newInstance(IJlimoSessionManager sessionManager) {
    // No null check is made here, unlike the module-backed factories.
    return new JlimoApiInterceptor(sessionManager);
  }
}
