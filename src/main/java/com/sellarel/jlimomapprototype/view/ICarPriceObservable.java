package com.sellarel.jlimomapprototype.view;

/**
 * Tells its registered observers when the car price it shows changes.
 */
public interface ICarPriceObservable {
    void registerObserver(ICarPriceObserver observer);

    /**
     * A removed observer gets no further updates.
     */
    void removeObserver(ICarPriceObserver observer);

    void notifyObserver();
}
