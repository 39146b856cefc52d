/*
 * Supplies the Android WebView CookieManager through JlimoApiModule.provideCookieManager; this
 * binding is the source the cookie jar factory draws from.
 */
package com.sellarel.jlimomapprototype.di;

import android.webkit.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JlimoApiModule_ProvideCookieManagerFactory implements Factory<CookieManager> {
  private final JlimoApiModule module;

  public JlimoApiModule_ProvideCookieManagerFactory(JlimoApiModule module) {
    this.module = module;
  }

  @Override
  public CookieManager get() {
    return provideCookieManager(module);
  }

  public static JlimoApiModule_ProvideCookieManagerFactory create(JlimoApiModule module) {
    return new JlimoApiModule_ProvideCookieManagerFactory(module);
  }

  public static CookieManager provideCookieManager(JlimoApiModule instance) {
    // Each call asks the module again, and a null result raises a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
