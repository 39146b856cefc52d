/*
 * Holds one transaction's id, date, description, amount and chrgTypeId, as stored on an invoice
 * through DriverPayInv.addTransaction. Every field is boxed, so each getter returns null until its
 * setter runs.
 */
package com.sellarel.api.obj.driver.pay;

import java.time.LocalDate;

public class DriverPayTrans
{
    private Integer transId;
    private LocalDate transDt;
    private String transDesc;
    /**
     * Stored as given, without the cent rounding that DriverPayJobsTotal applies to its sums.
     */
    private Double transAmt;
    private Integer chrgTypeId;
    
    
    


    
    
    public LocalDate getTransDt()
    {
        return transDt;
    }
    public void setTransDt(LocalDate transDt)
    {
        this.transDt = transDt;
    }

    
    public Integer getTransId()
    {
        return transId;
    }
    public void setTransId(Integer transId)
    {
        this.transId = transId;
    }

    
    public String getTransDesc()
    {
        return transDesc;
    }
    public void setTransDesc(String transDesc)
    {
        this.transDesc = transDesc;
    }

    
    public Double getTransAmt()
    {
        return transAmt;
    }
    public void setTransAmt(Double transAmt)
    {
        this.transAmt = transAmt;
    }

    
    public Integer getChrgTypeId()
    {
        return chrgTypeId;
    }
    public void setChrgTypeId(Integer chrgTypeId)
    {
        this.chrgTypeId = chrgTypeId;
    }

    
    
}
