package com.sellarel.api.obj.holidaytaxis;

/**
 * Vehicle assigned in a HolidayTaxis assign event.
 */
public class HolidayTaxisVehicle {
}
