/*
 * Extends FilterResp with attestation data: a list of trips, one trip opened in detail as a
 * MedTrip, and the counts in a MedAttestSummary. All three start null.
 */
package com.sellarel.jlimoapi.wsobj.med;

import com.sellarel.jlimoapi.wsobj.filter.FilterResp;
import com.sellarel.jlimoapi.wsobj.trip.TripObj;

import java.util.List;

public class MedAttestResp extends FilterResp {

    private List<TripObj> trips;
   
    /**
     * A single detailed trip, held separately from the trips list, which carries plain TripObj
     * entries.
     */
    private MedTrip attestTrip;
    private MedAttestSummary attestSummary; 

    public MedAttestResp() {
    }

    public List<TripObj> getTrips() {
        return trips;
    }

    public void setTrips(List<TripObj> trips) {
        this.trips = trips;
    }

    public MedTrip getAttestTrip() {
        return attestTrip;
    }

    public void setAttestTrip(MedTrip attestTrip) {
        this.attestTrip = attestTrip;
    }

    public MedAttestSummary getAttestSummary() {
        return attestSummary;
    }

    public void setAttestSummary(MedAttestSummary attestSummary) {
        this.attestSummary = attestSummary;
    }

 

}
