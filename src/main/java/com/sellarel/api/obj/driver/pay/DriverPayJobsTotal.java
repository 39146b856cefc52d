/*
 * Keeps a running count of jobs and three amount sums, rounding each sum to cents after every
 * addition.
 */
package com.sellarel.api.obj.driver.pay;

public class DriverPayJobsTotal
{
    /**
     * Starts at 0 and changes only through addJob or setJobsCount.
     */
    private int jobsCount;
    private double jobsTotalAmt;
    private double jobsDueAmt;
    private double jobsNetAmt;
    
    
    
    public DriverPayJobsTotal(){
        
        jobsCount = 0;
        jobsTotalAmt = 0.0;
        jobsDueAmt = 0.0;
        jobsNetAmt = 0.0d;
        
    }
    
    
    
    /////////////////////   methods  /////////////////////////////////

    
    public int getJobsCount()
    {
        return jobsCount;
    }
    public void setJobsCount(int jobsCount)
    {
        this.jobsCount = jobsCount;
    }


    public double getJobsTotalAmt()
    {
        return jobsTotalAmt;
    }
    public void setJobsTotalAmt(double jobsTotalAmt)
    {
        this.jobsTotalAmt = jobsTotalAmt;
    }


    public double getJobsDueAmt()
    {
        return jobsDueAmt;
    }
    public void setJobsDueAmt(double jobsDueAmt)
    {
        this.jobsDueAmt = jobsDueAmt;
    }


    public double getJobsNetAmt()
    {
        return jobsNetAmt;
    }
    public void setJobsNetAmt(double jobsNetAmt)
    {
        this.jobsNetAmt = jobsNetAmt;
    }
    
    

    /**
     * Rounds each sum with Math.rint on hundredths, which rounds halves to even. For example,
     * 10.10 plus 2.346 gives 12.446; times 100 that is about 1244.6, rint gives 1245, and the
     * stored total is 12.45.
     */
    public void addJob(double totalAmt, double dueAmt, double netAmt){
     
        jobsCount++;
        jobsTotalAmt = Math.rint((jobsTotalAmt + totalAmt) * 100) / 100.0;
        jobsDueAmt = Math.rint((jobsDueAmt + dueAmt) * 100) / 100.0;
        jobsNetAmt = Math.rint((jobsNetAmt + netAmt) * 100) / 100.0;
        
        
    }
    
    
    /**
     * Changes only the total amount, not jobsCount; null or zero input returns early.
     */
    public void incTotalAmt(Double totalAmt){
        
        if( totalAmt == null || totalAmt.doubleValue() == 0d ){
            return;
        }
        
        jobsTotalAmt = Math.rint((jobsTotalAmt + totalAmt) * 100) / 100.0;
        
    }
    
    

    
}
