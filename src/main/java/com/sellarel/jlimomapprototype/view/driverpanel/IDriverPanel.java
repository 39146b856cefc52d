package com.sellarel.jlimomapprototype.view.driverpanel;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

/**
 * The panel about the driver and car of a ride, with an expanded and a collapsed look.
 */
public interface IDriverPanel {
    void setData(Ws_CarInfoExt data);

    /**
     * Takes the whole reservation; the panel finds the picture from it.
     */
    void setDriverPicture(Reservation job);

    /**
     * The ETA in minutes.
     */
    void setETAToShow(int eta);

    int getCollapsedPanelSizeDP();

    int getDriverPanelSize_DP();

    /**
     * 0 shows the expanded panel, 1 the collapsed one.
     */
    void collapsing(float slidingNewOffset);
}
