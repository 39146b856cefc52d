/*
 * Builds one pay invoice for a single company. It holds the header data, the jobs grouped into
 * per-day totals, a running jobs total, linked transactions, payment portions and the numbers of
 * earlier unpaid invoices. Jobs go in through addJob, which uses a temporary epoch-day table to
 * find or create each day's DriverPayDayTotal and appends new days to dayJobs; finishInitJobs then
 * drops that table. The list fields start null and are created on first add, so their getters can
 * return null. Amount fields are boxed and may be null, and adjustTransAndDueAmt treats null as
 * zero.
 */
package com.sellarel.api.obj.driver.pay;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DriverPayInv
{
    private Integer invNum;
    private LocalDate invDt;
    private String compId;
    private String compName;
    private LocalDate firstJobDt;
    private LocalDate lastJobDt;
    /**
     * Holds one entry per distinct job date, in the order each date was first seen through addJob;
     * the list is not sorted by date.
     */
    private List<DriverPayDayTotal> dayJobs;
    private DriverPayJobsTotal jobsTotal;
    private List<DriverPayTrans> transactions;
    /**
     * When filled through addToNotPaidInvNumbers, each invoice number appears at most once;
     * setNotPaidInvNumbers stores whatever list it is given.
     */
    private List<Integer> notPaidInvNumbers;
    private Double transAmt;
    private Double dueAmt;
    private Double paidAmt;
    private Double forwardAmt;
    private Double openBalanceAmt;
    
    private List<DriverPayInvPmtAmt> paidAmounts;
    
    private Integer notInvJobCount;


    // work data: day totals by epoch day, cleared by finishInitJobs()
    private Hashtable<Long, DriverPayDayTotal> htDayTotals;


    public DriverPayInv() {
    }

    
    /**
     * Only this constructor creates jobsTotal up front. After the no-argument constructor,
     * jobsTotal stays null until addJobToJobsTotal or setJobsTotal runs.
     */
    public DriverPayInv(String compId, String compName){
        this.compId = compId;
        this.compName = compName;
        jobsTotal = new DriverPayJobsTotal();
    }
    


    /////////////////////       Object methods       ////////////////////////////

    
    public Integer getInvNum()
    {
        return invNum;
    }
    public void setInvNum(Integer invNum)
    {
        this.invNum = invNum;
    }

    
    public LocalDate getInvDt()
    {
        return invDt;
    }
    public void setInvDt(LocalDate invDt)
    {
        this.invDt = invDt;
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


    public DriverPayJobsTotal getJobsTotal()
    {
        return jobsTotal;
    }
    
    
    /**
     * Creates the running total on first use, so this works after either constructor; rounding to
     * cents happens inside DriverPayJobsTotal.addJob.
     */
    public void addJobToJobsTotal(double totalAmt, double dueAmt, double netAmt){
        
        if(jobsTotal == null){
            jobsTotal = new DriverPayJobsTotal();
        }
        jobsTotal.addJob(totalAmt, dueAmt, netAmt);
        
    }
    
    
    public void setJobsTotal(DriverPayJobsTotal jobsTotal)
    {
        this.jobsTotal = jobsTotal;
    }


    public Double getTransAmt()
    {
        return transAmt;
    }
    public void setTransAmt(Double transAmt)
    {
        this.transAmt = transAmt;
    }

    
    public Double getDueAmt()
    {
        return dueAmt;
    }
    public void setDueAmt(Double dueAmt)
    {
        this.dueAmt = dueAmt;
    }

    
    public Double getPaidAmt()
    {
        return paidAmt;
    }
    public void setPaidAmt(Double paidAmt)
    {
        this.paidAmt = paidAmt;
    }

    
    public Double getForwardAmt()
    {
        return forwardAmt;
    }
    public void setForwardAmt(Double forwardAmt)
    {
        this.forwardAmt = forwardAmt;
    }

    
    public Double getOpenBalanceAmt()
    {
        return openBalanceAmt;
    }
    public void setOpenBalanceAmt(Double openBalanceAmt)
    {
        this.openBalanceAmt = openBalanceAmt;
    }

    
    public List<DriverPayTrans> getTransactions()
    {
        return transactions;
    }
    public void setTransactions(List<DriverPayTrans> transactions)
    {
        this.transactions = transactions;
    }
    
    public void addTransaction(DriverPayTrans trans){
     
        // A null transaction is ignored rather than stored.
        if(trans == null){
            return;
        }

        if(transactions == null){
            transactions = new ArrayList<>();
        }

        transactions.add(trans);
        
    }

    public List<DriverPayInvPmtAmt> getPaidAmounts()
    {
        return paidAmounts;
    }
    public void setPaidAmounts(List<DriverPayInvPmtAmt> paidAmounts)
    {
        this.paidAmounts = paidAmounts;
    }
    
    /**
     * Reads invNum at call time, so set it first. While invNum is null, the entry is recorded with
     * invoice number 0, and a later setInvNum does not change entries already added.
     */
    public void addPaidAmount(int transId, double paidAmt){
        
        if(paidAmounts == null){
            paidAmounts = new ArrayList<>();
        }

        paidAmounts.add(new DriverPayInvPmtAmt(invNum == null ? 0 : invNum.intValue(), transId, paidAmt));
        
    }
    

    
    public LocalDate getFirstJobDt()
    {
        return firstJobDt;
    }
    public void setFirstJobDt(LocalDate firstJobDt)
    {
        this.firstJobDt = firstJobDt;
    }

    
    public LocalDate getLastJobDt()
    {
        return lastJobDt;
    }
    public void setLastJobDt(LocalDate lastJobDt)
    {
        this.lastJobDt = lastJobDt;
    }

    
    public List<DriverPayDayTotal> getDayJobs()
    {
        return dayJobs;
    }
    
    public void setDayJobs(List<DriverPayDayTotal> dayJobs)
    {
        this.dayJobs = dayJobs;
    }

    private void addToDayJobs(DriverPayDayTotal dayTotal){
        
        if(dayTotal == null){
            return;
        }
        
        if(dayJobs == null){
            dayJobs = new ArrayList<>();
        }
        
        dayJobs.add(dayTotal);
        
    }


    /**
     * Call this once all jobs are added; dayJobs keeps its entries. A later addJob starts an empty
     * table, so a date already in dayJobs would then get a second day total.
     */
    public void finishInitJobs(){
        
        if(htDayTotals != null){
            htDayTotals.clear();
            htDayTotals = null;
        }
        
    }
    
    /**
     * Groups jobs by date. Two jobs dated the same day land in one DriverPayDayTotal, and only the
     * first of them appends that total to dayJobs.
     */
    public void addJob(DriverPayJob job){

        if(htDayTotals == null){
            htDayTotals = new Hashtable<>();
        }
        
        // A null job, or one without a date, is skipped without error; by this point the table
        // already exists.
        if( (job == null) || (job.getJobDt() == null) ){
            return;
        }


        // is first date?
        LocalDate jobDt = job.getJobDt();
        
        // The key is LocalDate.toEpochDay, a day count, so equal dates always map to the same key.
        DriverPayDayTotal dayTotal = htDayTotals.get(jobDt.toEpochDay());
        if(dayTotal == null){
            dayTotal = new DriverPayDayTotal(jobDt);
            htDayTotals.put(jobDt.toEpochDay(), dayTotal);

            addToDayJobs(dayTotal);
        }
        
        dayTotal.addJob(job);
    
    }


    public List<Integer> getNotPaidInvNumbers()
    {
        return notPaidInvNumbers;
    }
    public void setNotPaidInvNumbers(List<Integer> notPaidInvNumbers)
    {
        this.notPaidInvNumbers = notPaidInvNumbers;
    }

    
    /**
     * Null numbers and duplicates are skipped; the contains check scans the whole list on each
     * add.
     */
    public void addToNotPaidInvNumbers(Integer invNum){
        
        if(invNum == null){
            return;
        }
        
        if(notPaidInvNumbers == null){
            notPaidInvNumbers = new ArrayList<>();
        }
        
        if(!notPaidInvNumbers.contains(invNum)){
            notPaidInvNumbers.add(invNum);
        }
        
    }

    
    /**
     * Adds the same amount to transAmt, dueAmt and openBalanceAmt, treating null as 0.0, with no
     * rounding. For example, with transAmt null, dueAmt 40.0, openBalanceAmt null and adjAmt
     * -15.0, the results are -15.0, 25.0 and -15.0.
     */
    public void adjustTransAndDueAmt(double adjAmt){
     
        // adjust transAmt
        double tmpDoubleAmt = transAmt == null ? 0.0 : transAmt.doubleValue();
        tmpDoubleAmt += adjAmt;
        transAmt = tmpDoubleAmt;

        // adjust dueAmt
        tmpDoubleAmt = dueAmt == null ? 0.0 : dueAmt.doubleValue();
        tmpDoubleAmt += adjAmt;
        dueAmt = tmpDoubleAmt;
        
        // adjust openBalAmt
        tmpDoubleAmt = openBalanceAmt == null ? 0.0 : openBalanceAmt.doubleValue();
        tmpDoubleAmt += adjAmt;
        openBalanceAmt = tmpDoubleAmt;
            
    }

    
    /**
     * Returns the largest number in notPaidInvNumbers, or null when the list is null, empty or
     * holds no positive number. For [12, 30, 7] it returns 30.
     */
    public Integer getLastNotPaidInvNum(){

        // nothing?
        if(notPaidInvNumbers == null){
            return null;
        }
     
        // extract max
        int result = 0;
        for(Integer i: notPaidInvNumbers){
            if(i > result){
                result = i;
            }
        }
        
        // ret result
        return result > 0 ? result : null;
        
    }
    
    
    public Integer getNotInvJobCount()
    {
        return notInvJobCount;
    }
    public void setNotInvJobCount(Integer notInvJobCount)
    {
        this.notInvJobCount = notInvJobCount;
    }
    
    
    /**
     * Starts the count at 1 while it is still null, so the first call after construction yields 1
     * rather than failing.
     */
    public void incNotInvJobCount(){
        
        if(notInvJobCount == null){
            notInvJobCount = 1;
        }
        else{
            notInvJobCount = notInvJobCount.intValue() + 1;
        }
        
    }
    
    
}
