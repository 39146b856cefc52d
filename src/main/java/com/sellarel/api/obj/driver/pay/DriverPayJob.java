/*
 * Carries one job's date, time, two address strings, fop, amounts and pay status.
 * DriverPayInv.addJob groups jobs by getJobDt and skips any job whose date is null. The status is
 * kept as a string and is set from the enum by initPayStatus.
 */
package com.sellarel.api.obj.driver.pay;

import java.time.LocalDate;
import java.time.LocalTime;

public class DriverPayJob
{
    /**
     * This is a primitive, so it is 0 until set; every other field is an object and starts null.
     */
    private int jobId;
    private LocalDate jobDt;
    private LocalTime jobTm;
    private String puAddr;
    private String doAddr;
    private String fop;
    private Double totalAmt;
    private Double dueAmt;
    /**
     * Stored as text rather than the enum; a value set through setPayStatus is not checked and may
     * not parse back to a DriverPayStatus.
     */
    private String payStatus;
    private Double netAmt;
    
    
    


    /////////////////////       Object methods       ////////////////////////////

    
    
    public int getJobId()
    {
        return jobId;
    }
    public void setJobId(int jobId)
    {
        this.jobId = jobId;
    }

    
    public LocalDate getJobDt()
    {
        return jobDt;
    }
    public void setJobDt(LocalDate jobDt)
    {
        this.jobDt = jobDt;
    }

    
    public LocalTime getJobTm()
    {
        return jobTm;
    }
    public void setJobTm(LocalTime jobTm)
    {
        this.jobTm = jobTm;
    }

    
    public String getPuAddr()
    {
        return puAddr;
    }
    public void setPuAddr(String puAddr)
    {
        this.puAddr = puAddr;
    }

    
    public String getDoAddr()
    {
        return doAddr;
    }
    public void setDoAddr(String doAddr)
    {
        this.doAddr = doAddr;
    }

    
    public String getFop()
    {
        return fop;
    }
    public void setFop(String fop)
    {
        this.fop = fop;
    }

    
    public Double getTotalAmt()
    {
        return totalAmt;
    }
    public void setTotalAmt(Double totalAmt)
    {
        this.totalAmt = totalAmt;
    }

    
    public Double getDueAmt()
    {
        return dueAmt;
    }
    public void setDueAmt(Double dueAmt)
    {
        this.dueAmt = dueAmt;
    }

    
    public String getPayStatus()
    {
        return payStatus;
    }
    public void setPayStatus(String payStatus)
    {
        this.payStatus = payStatus;
    }


    public Double getNetAmt()
    {
        return netAmt;
    }
    public void setNetAmt(Double netAmt)
    {
        this.netAmt = netAmt;
    }

    
    
    /**
     * Stores the constant's toString form, which DriverPayStatus.parse matches exactly, so the
     * string turns back into the same constant. A null argument clears the status.
     */
    public void initPayStatus(DriverPayStatus payStat){
        
        if(payStat == null){
            payStatus = null;
            return;
        }
        
        payStatus = payStat.toString();
        
    }
    

}
