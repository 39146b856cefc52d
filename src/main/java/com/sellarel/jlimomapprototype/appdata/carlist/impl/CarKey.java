package com.sellarel.jlimomapprototype.appdata.carlist.impl;

import java.util.Objects;

/**
 * Identity of a car in the store: its company, its id and the affiliate system it comes from.
 */
class CarKey {

    /**
     * Fields are Object and compared with Objects.equals: two null ids match, while Integer 5 and
     * String "5" differ.
     */
    private final Object compId;
    private final Object carId;
    private final Object affSysComp;

    CarKey(Object compId, Object carId, Object affSysComp) {
        this.compId = compId;
        this.carId = carId;
        this.affSysComp = affSysComp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CarKey)) return false;
        CarKey other = (CarKey) o;
        return Objects.equals(compId, other.compId) && Objects.equals(carId, other.carId)
                && Objects.equals(affSysComp, other.affSysComp);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so keys stay consistent in maps.
        return Objects.hash(compId, carId, affSysComp);
    }
}
