/*
 * Each method declares a fragment that Dagger can inject and makes it generate one subcomponent
 * per fragment. Where a module is named, its bindings live only in that fragment's subcomponent,
 * on top of everything the application graph provides.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.fragment.ShuttleFragment;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragment;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragmentModule;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragment;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragmentModule;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragmentModule;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Injectors of the fragments that call AndroidSupportInjection.inject. They sit at the application
 * level, so any activity's fragment injector (FOPActivity2's too) finds them.
 */
@Module
public abstract class FragmentBuildersModule {

    /**
     * No extra module, so MiscChargeOptionsFragment is built from application-level bindings only.
     */
    @ContributesAndroidInjector
    abstract MiscChargeOptionsFragment contributeMiscChargeOptionsFragment();

    @ContributesAndroidInjector
    abstract ShuttleFragment contributeShuttleFragment();

    /**
     * ProfileEditorFragmentModule's bindings reach only ProfileEditorFragment; the other fragments
     * cannot see them.
     */
    @ContributesAndroidInjector(modules = ProfileEditorFragmentModule.class)
    abstract ProfileEditorFragment contributeProfileEditorFragment();

    @ContributesAndroidInjector(modules = ReservationMapFragmentModule.class)
    abstract ReservationMapFragment contributeReservationMapFragment();

    @ContributesAndroidInjector(modules = AutocompleteWebFragmentModule.class)
    abstract AutocompleteWebFragment contributeAutocompleteWebFragment();
}
