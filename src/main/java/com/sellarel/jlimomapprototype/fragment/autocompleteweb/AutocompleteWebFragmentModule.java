package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import dagger.Binds;
import dagger.Module;

/**
 * Gives the web address search's injector the page itself as its presenter's view.
 */
@Module
public abstract class AutocompleteWebFragmentModule {

    /**
     * The presenter receives the fragment itself as its view, and AutocompleteWebFragmentPresenter
     * serves as the presenter.
     */
    @Binds
    abstract AutocompleteWebContract.View bindView(AutocompleteWebFragment fragment);

    @Binds
    abstract AutocompleteWebContract.Presenter bindPresenter(AutocompleteWebFragmentPresenter presenter);
}
