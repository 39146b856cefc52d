package com.sellarel.jlimomapprototype.fragment.reservation;

import dagger.Binds;
import dagger.Module;

/**
 * Gives the map screen's injector the screen itself as the presenter's view, so each screen gets
 * its own presenter.
 */
@Module
public abstract class ReservationMapFragmentModule {

    @Binds
    abstract ReservationMapFragmentContract.View bindView(ReservationMapFragment fragment);

    /**
     * The presenter is built by its injected constructor, with this screen as its view.
     */
    @Binds
    abstract ReservationMapFragmentContract.Presenter bindPresenter(ReservationMapFragmentPresenter presenter);
}
