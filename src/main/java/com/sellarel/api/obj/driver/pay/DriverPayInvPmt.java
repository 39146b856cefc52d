/*
 * Holds one payment transaction for a company together with the invoice portions it paid.
 * addInvPmt appends a DriverPayInvPmtAmt that pairs a given invoice number and amount with this
 * payment's own transId.
 */
package com.sellarel.api.obj.driver.pay;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class DriverPayInvPmt
{
    private LocalDate transDt;
    private Integer transId;
    private String transDesc;
    private Double paidAmt;
    private String compId;
    private String compName;
    
    /**
     * Stays null until the first addInvPmt or setPaidInvoices call.
     */
    private List<DriverPayInvPmtAmt> paidInvoices;
    


    
    /////////////////////       Object methods       ////////////////////////////

    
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


    public Double getPaidAmt()
    {
        return paidAmt;
    }
    public void setPaidAmt(Double paidAmt)
    {
        this.paidAmt = paidAmt;
    }


    public String getCompId()
    {
        return compId;
    }
    public void setCompId(String compId)
    {
        this.compId = compId;
    }

    
    public String getCompName()
    {
        return compName;
    }
    public void setCompName(String compName)
    {
        this.compName = compName;
    }

    
    public List<DriverPayInvPmtAmt> getPaidInvoices()
    {
        return paidInvoices;
    }
    public void setPaidInvoices(List<DriverPayInvPmtAmt> paidInvoices)
    {
        this.paidInvoices = paidInvoices;
    }
    
    
    /**
     * Copies transId into each entry at call time, so set it before adding. While transId is null,
     * entries get transaction id 0, and a later setTransId does not change entries already added.
     */
    public void addInvPmt(int invNum, double paidAmt){
        
        if(paidInvoices == null){
            paidInvoices = new ArrayList<>();
        }
        
        paidInvoices.add(new DriverPayInvPmtAmt(invNum, this.transId == null ? 0 : this.transId.intValue(), paidAmt));
        
    }


    
}
