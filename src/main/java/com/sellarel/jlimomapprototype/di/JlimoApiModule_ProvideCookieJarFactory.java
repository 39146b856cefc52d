/*
 * Supplies the OkHttp CookieJar by passing an Android WebView CookieManager to
 * JlimoApiModule.provideCookieJar. The cookie manager comes from its own provider, so the jar and
 * the WebView work from whichever CookieManager that binding yields.
 */
package com.sellarel.jlimomapprototype.di;

import android.webkit.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;

public final class JlimoApiModule_ProvideCookieJarFactory implements Factory<CookieJar> {
  private final JlimoApiModule module;

  private final Provider<CookieManager> cookieManagerProvider;

  public JlimoApiModule_ProvideCookieJarFactory(JlimoApiModule module,
      Provider<CookieManager> cookieManagerProvider) {
    this.module = module;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  @Override
  public CookieJar get() {
    // The cookie manager is fetched before the module method runs and is fetched again on every
    // get; this factory does not cache it.
    return provideCookieJar(module, cookieManagerProvider.get());
  }

  public static JlimoApiModule_ProvideCookieJarFactory create(JlimoApiModule module,
      Provider<CookieManager> cookieManagerProvider) {
    return new JlimoApiModule_ProvideCookieJarFactory(module, cookieManagerProvider);
  }

  public static CookieJar provideCookieJar(JlimoApiModule instance,
      CookieManager cookieManager) {
    // A null jar from the module fails here with a NullPointerException instead of reaching the
    // OkHttpClient.
    return Preconditions.checkNotNull(instance.provideCookieJar(cookieManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
