/*
 * Supplies the OkHttpClient by handing an API interceptor and a cookie jar to
 * JlimoApiModule.provideOkHttpClient. Both come from their own providers, so building a client
 * pulls in the whole chain: the interceptor needs a session manager, and the jar needs a
 * CookieManager.
 */
package com.sellarel.jlimomapprototype.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public final class JlimoApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final JlimoApiModule module;

  private final Provider<JlimoApiInterceptor> apiInterceptorProvider;

  private final Provider<CookieJar> cookieJarProvider;

  public JlimoApiModule_ProvideOkHttpClientFactory(JlimoApiModule module,
      Provider<JlimoApiInterceptor> apiInterceptorProvider,
      Provider<CookieJar> cookieJarProvider) {
    this.module = module;
    this.apiInterceptorProvider = apiInterceptorProvider;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the interceptor is resolved before the cookie
    // jar; each get repeats both lookups, and neither this factory nor its providers cache a
    // client here.
    return provideOkHttpClient(module, apiInterceptorProvider.get(), cookieJarProvider.get());
  }

  public static JlimoApiModule_ProvideOkHttpClientFactory create(JlimoApiModule module,
      Provider<JlimoApiInterceptor> apiInterceptorProvider,
      Provider<CookieJar> cookieJarProvider) {
    return new JlimoApiModule_ProvideOkHttpClientFactory(module, apiInterceptorProvider,
        cookieJarProvider);
  }

  public static OkHttpClient provideOkHttpClient(JlimoApiModule instance,
      JlimoApiInterceptor apiInterceptor, CookieJar cookieJar) {
    // A null client from the module fails here with a NullPointerException rather than surfacing
    // later at request time.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(apiInterceptor, cookieJar), "Cannot return null from a non-@Nullable @Provides method");
  }
}
