/*
 * Lists four pay states for a job; parse turns a string back into a constant.
 */
package com.sellarel.api.obj.driver.pay;

public enum DriverPayStatus
{
    ReadyToPay,
    NotReady,
    RequestedPay,
    Paid;
    
    
    /**
     * Matches the constant name exactly and case-sensitively. Null or unmatched input returns null
     * rather than throwing.
     */
    public static DriverPayStatus parse(String sPayStatus){
        
        DriverPayStatus[] arr = DriverPayStatus.values();
        
        for(DriverPayStatus tmpPayStatus: arr){
            if(tmpPayStatus.toString().equals(sPayStatus)){
                return tmpPayStatus;
            }
        }

        // for loop ended, nothing
        return null;
        
    }

    
}
