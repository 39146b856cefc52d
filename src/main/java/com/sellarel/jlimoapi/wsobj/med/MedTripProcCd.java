package com.sellarel.jlimoapi.wsobj.med;

/**
 * Medical proc code values for a trip
 * 
 */
public class MedTripProcCd {
   
    /**
     * A procedure code plus an optional modifier code, both kept as text.
     */
    private String procCd;
    private String modCd;    
    /**
     * A Double, so the unit count can be fractional.
     */
    private Double unitCount;    
    private Double feeAmt;    
    /**
     * Stored as given. Nothing here computes it from unitCount and feeAmt, so the code that fills
     * this object decides whether it equals their product.
     */
    private Double totalAmt;

    public MedTripProcCd() {
    }

    public String getProcCd() {
        return procCd;
    }

    public void setProcCd(String procCd) {
        this.procCd = procCd;
    }

    public String getModCd() {
        return modCd;
    }

    public void setModCd(String modCd) {
        this.modCd = modCd;
    }

    public Double getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(Double unitCount) {
        this.unitCount = unitCount;
    }

    public Double getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(Double feeAmt) {
        this.feeAmt = feeAmt;
    }

    public Double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(Double totalAmt) {
        this.totalAmt = totalAmt;
    }



}
