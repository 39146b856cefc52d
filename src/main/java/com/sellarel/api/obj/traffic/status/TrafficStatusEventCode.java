/*
 * Status event codes, with a parser that falls back to Blank.
 */
package com.sellarel.api.obj.traffic.status;

public enum TrafficStatusEventCode {

    Blank,
    GH_Started,
    GH_Terminated,
    GH_ScheduledVerify
    ;



    /**
     * Exact, case-sensitive name match; null or an unknown value such as "gh_started" gives Blank.
     */
    public static TrafficStatusEventCode parse(String val) {
        for(TrafficStatusEventCode myType : TrafficStatusEventCode.values()){
            if (myType.name().equals(val)){
                return myType;
            }

        }
        return  Blank;
    }




}
