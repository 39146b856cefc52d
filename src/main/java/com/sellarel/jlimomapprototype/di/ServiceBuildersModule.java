/*
 * Registers the messaging service with Dagger's Android injection, so Dagger generates the
 * injector it needs.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.service.JLimoFBMessagingService;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Injectors of the services that call AndroidInjection.inject.
 */
@Module
public abstract class ServiceBuildersModule {

    /**
     * Dagger only reads the return type here; the method is never called.
     */
    @ContributesAndroidInjector
    abstract JLimoFBMessagingService contributeJLimoFBMessagingService();
}
