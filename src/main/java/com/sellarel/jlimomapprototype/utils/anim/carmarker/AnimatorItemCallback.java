package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import com.sellarel.ws.obj.car.Ws_CarInfo;

/**
 * Told when a car marker has finished moving to the car's latest position.
 */
public interface AnimatorItemCallback {
    /**
     * This receives the Ws_CarInfo of the car whose marker stopped moving.
     */
    void onAnimationFinished(Ws_CarInfo carInfo);
}
