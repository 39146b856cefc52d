package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Result of a passenger handoff. Only success means the trip was matched; each requires_ value
 * names the one field to resend.
 */
public enum LsnPassengerHandoffStatus {
    // The passenger handoff was successful
    success,
    // The passenger handoff was not successful because the trip could not be found based on the information provided
    not_found,
    // The passenger handoff was not successful because conf_last_four was not provided. The field is required to match trip
    requires_conf_last_four,
    // The passenger handoff was not successful because cell_phone_number was not provided. The field is required to match trip
    requires_cell_phone_number,
}
