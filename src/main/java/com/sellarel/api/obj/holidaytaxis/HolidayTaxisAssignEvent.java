/*
 * Pairs one driver with one vehicle as a plain mutable holder. Both fields start null and change
 * only through their setters, which do no checks.
 */
package com.sellarel.api.obj.holidaytaxis;

public class HolidayTaxisAssignEvent {

    private HolidayTaxisDriver driver;
    private HolidayTaxisVehicle vehicle;

    public HolidayTaxisDriver getDriver() {
        return driver;
    }

    public void setDriver(HolidayTaxisDriver driver) {
        this.driver = driver;
    }

    public HolidayTaxisVehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(HolidayTaxisVehicle vehicle) {
        this.vehicle = vehicle;
    }
}
