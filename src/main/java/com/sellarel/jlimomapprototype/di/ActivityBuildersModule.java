/*
 * Each abstract method below makes Dagger generate a subcomponent and injector factory for that
 * activity, added to the map that AndroidInjection looks in. An activity with no entry here has no
 * injector, and its inject call throws IllegalArgumentException.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Injectors of the activities that call AndroidInjection.inject.
 */
@Module
public abstract class ActivityBuildersModule {

    @ContributesAndroidInjector
    abstract FOPActivity2 contributeFOPActivity2();

    @ContributesAndroidInjector
    abstract LauncherActivity contributeLauncherActivity();

    @ContributesAndroidInjector
    abstract ProfileActivity contributeProfileActivity();

    @ContributesAndroidInjector
    abstract ReservationSummaryActivity contributeReservationSummaryActivity();
}
