package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.FOPActivity2;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Injectors of the activities that call AndroidInjection.inject.
 */
@Module
public abstract class ActivityBuildersModule {

    @ContributesAndroidInjector
    abstract FOPActivity2 contributeFOPActivity2();
}
