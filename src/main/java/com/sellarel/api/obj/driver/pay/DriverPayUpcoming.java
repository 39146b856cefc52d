/*
 * Groups one driver's invoices into three lists (requested, ready and not ready), alongside trace
 * messages. The invoice lists have no add methods and are filled only through their setters, so
 * each is null until set. The constructors store at most the driver id.
 */
package com.sellarel.api.obj.driver.pay;

import com.sellarel.api.obj.driver.DriverApiId;

import java.util.ArrayList;
import java.util.List;

public class DriverPayUpcoming
{
    private DriverApiId drvrId;
    private List<DriverPayInv> requestedPay;
    private List<DriverPayInv> readyToPay;
    private List<DriverPayInv> notReady;
    private List<String> trace;
    
    
    
    
    public DriverPayUpcoming(){
    }
    
    public DriverPayUpcoming(DriverApiId drvrId){
        
        this.drvrId = drvrId;
        
    }
    
    
    ///////////////////////////    Object methods    ///////////////////////////

    
    public DriverApiId getDrvrId()
    {
        return drvrId;
    }
    public void setDrvrId(DriverApiId drvrId)
    {
        this.drvrId = drvrId;
    }

    
    public List<DriverPayInv> getRequestedPay()
    {
        return requestedPay;
    }
    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setRequestedPay(List<DriverPayInv> requestedPay)
    {
        this.requestedPay = requestedPay;
    }


    public List<DriverPayInv> getReadyToPay()
    {
        return readyToPay;
    }
    public void setReadyToPay(List<DriverPayInv> readyToPay)
    {
        this.readyToPay = readyToPay;
    }
    

    public List<DriverPayInv> getNotReady()
    {
        return notReady;
    }
    public void setNotReady(List<DriverPayInv> notReady)
    {
        this.notReady = notReady;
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
