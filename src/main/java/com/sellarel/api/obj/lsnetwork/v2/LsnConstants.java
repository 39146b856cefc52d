/*
 * Collects fixed message strings, one for each validation or state failure of a trip request, such
 * as missing fields, unknown cancel reasons, or trips that cannot be booked or revived. Each value
 * is a lowercase, human-readable phrase, and several quote the field name in snake_case so it
 * matches the request field. They are public static final String compile-time constants, so other
 * classes inline the values when compiled, and changing the text requires recompiling those
 * callers.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnConstants {

    public static final String TRIP_ID_REQUIRED = "trip id required";
    public static final String TRIP_NOT_FOUND = "trip not found";
    public static final String TRIP_NOT_CONFIRMED = "trip not confirmed";
    public static final String CANCEL_REASON_REQUIRED = "cancel reason required";
    public static final String CANCEL_REASON_UNKNOWN = "cancel reason unknown";
    /**
     * Names the field trip_processing_status_id literally, unlike nearby messages that use plain
     * words.
     */
    public static final String TRIP_PROCESSING_STATUS_REQUIRED = "trip_processing_status_id required";
    public static final String TRIP_CANCELED = "trip is cancelled";
    public static final String TRIP_REJECTED_COULD_NOT_BOOK_AGAIN = "trip is rejected, could not book again";
    public static final String COULD_NOT_REVIVE_TRIP = "could not revive trip";
    public static final String COULD_NOT_BOOK_PAST_TRIP = "could not book past trip";
    public static final String REFERENCE_TRIP_ID_REQUIRED = "reference_trip_id required";
    public static final String LATITUDE_REQUIRED = "latitude required";
    public static final String LONGITUDE_REQUIRED = "longitude required";
    public static final String ACCOUNT_NOT_FOUND = "account not found";
    public static final String ADDRESS_REQUIRED = "address required";
    public static final String PICKUP_GPS_REQUIRED = "pick-up gps required";
    public static final String VEHICLE_ID_REQUIRED = "vehicle id required";
    public static final String DRIVER_REQUIRED = "driver required";
    public static final String TIMESTAMP_REQUIRED = "timestamp required";
    public static final String LICENSE_PLATE_NUMBER_REQUIRED = "license_plate_number required";
    public static final String STREET_NAME_REQUIRED = "street_name required";
    public static final String CITY_REQUIRED = "city required";
    public static final String STATUS_REQUIRED = "status required";
    public static final String REQUEST_REQUIRED = "request required";
    public static final String RESPONSE_REQUIRED = "response required";
    /**
     * Messages for as_directed and by_the_hour addresses name the address kind first, then the
     * missing part or the unexpected use.
     */
    public static final String AS_DIRECTED_INVALID_USE = "unexpected as_directed_address";
    public static final String BTH_CITY_REQUIRED = "by_the_hour_address city required";
    public static final String BTH_STATE_CD_REQUIRED = "by_the_hour_address state code required";
    public static final String BTH_HOURS_REQUIRED = "by_the_hour_address hours required";
    public static final String BTH_INVALID_USE = "unexpected by_the_hour_address";
    public static final String CONFIRMATION_NUMBER_REQUIRED = "confirmation_number required";
    public static final String VEHICLE_REQUIRED = "vehicle required";
    public static final String DRIVER_LICENSE_NUMBER_REQUIRED = "driver_license_number required";
    public static final String CRUISE_PORT_NAME_REQUIRED = "cruise_port_name required";
    /**
     * One message covers two cases, an image not uploaded and one too small, so callers cannot
     * tell them apart by the text.
     */
    public static final String IMAGE_TOO_SMALL = "image not uploaded or too small";
    public static final String PAYMENT_TYPE_REQUIRED = "payment type required";



}
