/*
 * Groups the data for one trip: the main TripObj, its attestation details, a list of leg trips and
 * its procedure code lines. Each part is set on its own and can be null.
 */
package com.sellarel.jlimoapi.wsobj.med;

import com.sellarel.jlimoapi.wsobj.attest.AttestObj;
import com.sellarel.jlimoapi.wsobj.trip.TripObj;

import java.util.List;

public class MedTrip {

    private TripObj trip;
    private AttestObj attestInfo;
    /**
     * Legs are kept as separate TripObj entries, and nothing checks them against the main trip.
     */
    private List<TripObj> legs;
    /**
     * Each MedTripProcCd line holds its own code, units and amounts.
     */
    private List<MedTripProcCd> procCodes;

    public MedTrip() {
    }

    public TripObj getTrip() {
        return trip;
    }

    public void setTrip(TripObj trip) {
        this.trip = trip;
    }

    public AttestObj getAttestInfo() {
        return attestInfo;
    }

    public void setAttestInfo(AttestObj attestInfo) {
        this.attestInfo = attestInfo;
    }

    public List<TripObj> getLegs() {
        return legs;
    }

    public void setLegs(List<TripObj> legs) {
        this.legs = legs;
    }

    public List<MedTripProcCd> getProcCodes() {
        return procCodes;
    }

    public void setProcCodes(List<MedTripProcCd> procCodes) {
        this.procCodes = procCodes;
    }

}
