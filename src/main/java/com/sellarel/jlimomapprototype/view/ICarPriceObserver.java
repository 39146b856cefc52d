package com.sellarel.jlimomapprototype.view;

/**
 * Told by an ICarPriceObservable that the car price changed.
 */
public interface ICarPriceObserver {
    /**
     * isVisible tells the observer whether the price is to be shown.
     */
    void update(boolean isVisible);
}
