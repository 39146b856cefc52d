/*
 * Fills the provider map that ViewModelFactory reads and exposes that factory as the app's
 * ViewModelProvider.Factory. Each @IntoMap binding adds one entry, keyed by the class named in
 * @ViewModelKey. A view model without an entry here makes the factory fail with "Unknown model
 * class". Each bound class needs an injectable constructor for Dagger to build it.
 */
package com.sellarel.jlimomapprototype.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.sellarel.jlimomapprototype.activity.profile.v1.viewmodel.ProfileActivityViewModel
import com.sellarel.jlimomapprototype.di.scopes.ViewModelKey
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.viewmodel.ProfileEditorFragmentViewModel
import com.sellarel.jlimomapprototype.view.viewmodels.LauncherActivityViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class ViewModelModule {

    /**
     * Code injecting ViewModelProvider.Factory receives the singleton ViewModelFactory.
     */
    @Binds
    abstract fun provideViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory


    /**
     * The key class should match the parameter type, since the factory looks providers up by that
     * key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LauncherActivityViewModel::class)
    internal abstract fun provideLauncherActivityViewModel(launcherActivityViewModel: LauncherActivityViewModel):
            ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileActivityViewModel::class)
    internal abstract fun provideProfileActivityViewModel(profileActivityViewModel: ProfileActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileEditorFragmentViewModel::class)
    internal abstract fun provideProfileEditorFragmentViewModel(profileEditorFragmentViewModel: ProfileEditorFragmentViewModel): ViewModel



}
