/*
 * Dispute adjustment kinds, with a parse that never returns null.
 */
package com.sellarel.tripslink.wsobj.payment;

public enum DisputeAdjustType {
  Blank,
  AffInvAdjust;
  
  
  public static DisputeAdjustType parse(String sDisputeAdjustType){
    DisputeAdjustType[] ar = DisputeAdjustType.values();
    for (int i = 0; i < ar.length; i++) {
        DisputeAdjustType entry = ar[i];
        // Exact, case-sensitive name match; null or "affinvadjust" falls back to Blank.
        if (entry.name().equals(sDisputeAdjustType))
            return entry;
    }
    return Blank;
  }
}
