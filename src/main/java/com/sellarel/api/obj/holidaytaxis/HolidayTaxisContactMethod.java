package com.sellarel.api.obj.holidaytaxis;

/**
 * Ways a driver can be reached; a driver lists several and marks one as preferred.
 */
public enum HolidayTaxisContactMethod {

    /**
     * Fone Call
     */
    VOICE,

    /**
     * Text Message
     */
    SMS,

    /**
     * VIBER - messaging app
     */
    VIBER,

    /**
     * WHATSAPP - messaging app
     */
    WHATSAPP;
}
