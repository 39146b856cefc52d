/*
 * Dagger factory for JlimoSessionManager: create() returns one shared factory instance, while each
 * get() builds a new manager with the no-argument constructor, so no manager is cached here.
 */
package com.sellarel.jlimomapprototype.data.remote;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class JlimoSessionManager_Factory implements Factory<JlimoSessionManager> {
  private static final JlimoSessionManager_Factory INSTANCE = new JlimoSessionManager_Factory();

  @Override
  public JlimoSessionManager get() {
    return newInstance();
  }

  public static JlimoSessionManager_Factory create() {
    return INSTANCE;
  }

  public static JlimoSessionManager newInstance() {
    return new JlimoSessionManager();
  }
}
