/*
 * Records one amount paid against one invoice by one transaction. DriverPayInv.addPaidAmount and
 * DriverPayInvPmt.addInvPmt both build it through the three-argument constructor. The fields are
 * primitives, so the no-argument constructor leaves each at 0 and none can be null.
 */
package com.sellarel.api.obj.driver.pay;

public class DriverPayInvPmtAmt
{
    private int invNum;
    private int transId;
    private double paidAmt;
    
    
    
    public DriverPayInvPmtAmt(){
    }
    
    public DriverPayInvPmtAmt(int invNum, int transId, double paidAmt){
     
        this.invNum = invNum;
        this.transId = transId;
        this.paidAmt = paidAmt;
        
        
    }
    
    

    public int getInvNum()
    {
        return invNum;
    }
    public void setInvNum(int invNum)
    {
        this.invNum = invNum;
    }
    
    
    public int getTransId()
    {
        return transId;
    }
    public void setTransId(int transId)
    {
        this.transId = transId;
    }


    public double getPaidAmt()
    {
        return paidAmt;
    }
    public void setPaidAmt(double paidAmt)
    {
        this.paidAmt = paidAmt;
    }
    
    
    
    
    
    
}
