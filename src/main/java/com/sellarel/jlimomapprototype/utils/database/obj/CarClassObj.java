package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.car.Ws_CarClass;

/**
 * A car class of a company as stored locally: its order, whether it is offered, and the class.
 */
public class CarClassObj {

    private int seq;
    private boolean visible;
    private String compId;
    private Ws_CarClass carClass;

    public CarClassObj(int seq, boolean visible, Ws_CarClass carClass) {
        this.seq = seq;
        this.visible = visible;
        this.carClass = carClass;
    }

    public CarClassObj(Ws_CarClass carClass, String compId) {
        this(-1, true, carClass);
        this.compId = compId;
    }

    public int getSeq() {
        return seq;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public Ws_CarClass getCarClass() {
        return carClass;
    }

    /**
     * Equal when the car class data is the same, so a changed stored class is told apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CarClassObj)) return false;
        CarClassObj other = (CarClassObj) o;
        return GsonUtils.toJson(carClass).equals(GsonUtils.toJson(other.carClass));
    }

    @Override
    public int hashCode() {
        return GsonUtils.toJson(carClass).hashCode();
    }
}
