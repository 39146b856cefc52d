/*
 * Collects day totals for one driver over a date span given by minJobDt and maxJobDt, plus a list
 * of trace messages. Both lists start null and are created on the first accepted add. The
 * constructor only stores the id and the two dates; it does not check that minJobDt comes before
 * maxJobDt.
 */
package com.sellarel.api.obj.driver.pay;

import com.sellarel.api.obj.driver.DriverApiId;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class DriverPayJobsSummary
{
    private DriverApiId drvrId;
    private LocalDate minJobDt;
    private LocalDate maxJobDt;
    private List<DriverPayDayTotal> dayTotals;
    private List<String> trace;
    
    
    
    public DriverPayJobsSummary(){
    }

    public DriverPayJobsSummary(DriverApiId drvrId, LocalDate minJobDt, LocalDate maxJobDt){
        
        this.drvrId = drvrId;
        this.minJobDt = minJobDt;
        this.maxJobDt = maxJobDt;
        
    }


    
    /////////////////////   Object methods  ///////////////////////////////

    
    public DriverApiId getDrvrId()
    {
        return drvrId;
    }
    public void setDrvrId(DriverApiId drvrId)
    {
        this.drvrId = drvrId;
    }


    public LocalDate getMinJobDt()
    {
        return minJobDt;
    }
    public void setMinJobDt(LocalDate minJobDt)
    {
        this.minJobDt = minJobDt;
    }


    public LocalDate getMaxJobDt()
    {
        return maxJobDt;
    }
    public void setMaxJobDt(LocalDate maxJobDt)
    {
        this.maxJobDt = maxJobDt;
    }


    public List<DriverPayDayTotal> getDayTotals()
    {
        return dayTotals;
    }
    public void setDayTotals(List<DriverPayDayTotal> dayTotals)
    {
        this.dayTotals = dayTotals;
    }
    
    
    /**
     * Null entries are ignored. Totals are appended in call order and are neither sorted nor
     * checked against the date span.
     */
    public void addDayTotal(DriverPayDayTotal dayTotal){
        
        if(dayTotal == null){
            return;
        }
        
        if(dayTotals == null){
            dayTotals = new ArrayList<>();
        }
        
        dayTotals.add(dayTotal);
        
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
     * Null and empty messages are dropped, so trace stays null until a message with at least one
     * character arrives.
     */
    public void addToTrace(String traceMsg){
        
        if( (traceMsg == null) || (traceMsg.isEmpty()) ){
            return;
        }
        
        if(trace == null){
            trace = new ArrayList<>();
        }
        
        trace.add(traceMsg);
        
    }

    
}
