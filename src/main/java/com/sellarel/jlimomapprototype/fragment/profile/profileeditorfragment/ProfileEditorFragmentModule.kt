package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import dagger.Binds
import dagger.Module

/**
 * Gives the profile editor's injector the editor itself as its presenter's view.
 */
@Module
abstract class ProfileEditorFragmentModule {

    @Binds
    abstract fun bindView(fragment: ProfileEditorFragment): ProfileEditorContract.View

    /**
     * Whoever asks for the contract's presenter gets the injected ProfileEditorFragmentPresenter.
     */
    @Binds
    abstract fun bindPresenter(presenter: ProfileEditorFragmentPresenter): ProfileEditorContract.Presenter
}
