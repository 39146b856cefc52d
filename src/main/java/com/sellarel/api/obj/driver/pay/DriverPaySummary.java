/*
 * Splits one driver's jobs into three DriverPayJobsTotal buckets (requested, ready and not ready)
 * and keeps trace messages. Each addJobTo method creates its bucket if it is null and then adds
 * the job's three amounts. The sums are therefore rounded to cents by DriverPayJobsTotal.
 */
package com.sellarel.api.obj.driver.pay;

import com.sellarel.api.obj.driver.DriverApiId;

import java.util.ArrayList;
import java.util.List;

public class DriverPaySummary
{
    private DriverApiId drvrId;
    private DriverPayJobsTotal requestedPay;
    private DriverPayJobsTotal readyToPay;
    private DriverPayJobsTotal notReady;
    private List<String> trace;
    
    
    


    /////////////////////   methods  //////////////////////////////

    
    public DriverPaySummary(){
    }
    
    /**
     * Pre-creates readyToPay and notReady, so both read as zero totals even with no jobs.
     * requestedPay stays null until addJobToRequestedPay or setRequestedPay runs.
     */
    public DriverPaySummary(DriverApiId drvrId){
        this.drvrId = drvrId;
        readyToPay = new DriverPayJobsTotal();
        notReady = new DriverPayJobsTotal();
        
    }
    
    
    public DriverApiId getDrvrId()
    {
        return drvrId;
    }
    public void setDrvrId(DriverApiId drvrId)
    {
        this.drvrId = drvrId;
    }

    
    public DriverPayJobsTotal getRequestedPay()
    {
        return requestedPay;
    }
    public void setRequestedPay(DriverPayJobsTotal requestedPay)
    {
        this.requestedPay = requestedPay;
    }
    /**
     * The caller chooses which bucket a job goes to; nothing here checks the job's status.
     */
    public void addJobToRequestedPay(double totalAmt, double dueAmt, double netAmt){
        
        if(requestedPay == null){
            requestedPay = new DriverPayJobsTotal();
        }
        
        requestedPay.addJob(totalAmt, dueAmt, netAmt);
        
    }

    
    public DriverPayJobsTotal getReadyToPay()
    {
        return readyToPay;
    }
    public void setReadyToPay(DriverPayJobsTotal readyToPay)
    {
        this.readyToPay = readyToPay;
    }
    public void addJobToReadyToPay(double totalAmt, double dueAmt, double netAmt){

        if(readyToPay == null){
            readyToPay = new DriverPayJobsTotal();
        }

        readyToPay.addJob(totalAmt, dueAmt, netAmt);

    }

    
    public DriverPayJobsTotal getNotReady()
    {
        return notReady;
    }
    public void setNotReady(DriverPayJobsTotal notReady)
    {
        this.notReady = notReady;
    }
    public void addJobToNotReady(double totalAmt, double dueAmt, double netAmt){
        
        if(notReady == null){
            notReady = new DriverPayJobsTotal();
        }
        
        notReady.addJob(totalAmt, dueAmt, netAmt);
        
    }

    
    
    
    public List<String> getTrace()
    {
        return trace;
    }
    
    public void setTrace(List<String> trace)
    {
        this.trace = trace;
    }
    
    /**
     * Null messages are dropped, but empty strings are kept; the list is created on the first
     * accepted message.
     */
    public void addToTrace(String traceMsg){
    
        if(traceMsg == null){
            return;
        }
        
        if(trace == null){
            trace = new ArrayList<>();
        }
        
        trace.add(traceMsg);
        
    }
    
    

    
    
}
