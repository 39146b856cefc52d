/*
 * Accumulates one day's driver pay jobs into running totals. addJob stores each job and reads its
 * three amounts, counting null as zero. It then routes the amounts by pay status into a per-status
 * DriverPayJobsTotal, and every routed amount is also added to combined. Each status bucket is
 * created lazily on its first job and stays null for statuses that never appear.
 */
package com.sellarel.api.obj.driver.pay;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class DriverPayDayTotal {

	private LocalDate jobDt;
	/**
	 * When filled only through addJob, combined is the sum over all jobs, and each status bucket
	 * below holds a subset of it.
	 */
	private DriverPayJobsTotal combined;

	private DriverPayJobsTotal notReady;
	private DriverPayJobsTotal readyToPay;
	private DriverPayJobsTotal requestedPay;
	private DriverPayJobsTotal paid;
	
	private List<DriverPayJob> jobs;
	
	public DriverPayDayTotal() {}
	
	/**
	 * Unlike the no-arg constructor, this one creates combined up front. getCombined is therefore
	 * non-null even for a day with no jobs.
	 */
	public DriverPayDayTotal(LocalDate jobDt) {
		this.jobDt = jobDt;
		combined = new DriverPayJobsTotal();
	}
	
	public LocalDate getJobDt() {
		return jobDt;
	}

	public void setJobDt(LocalDate jobDt) {
		this.jobDt = jobDt;
	}

	public DriverPayJobsTotal getCombined() {
		return combined;
	}

	public void setCombined(DriverPayJobsTotal combined) {
		this.combined = combined;
	}
	
	/**
	 * Shared by every status path. It recreates combined if the no-arg constructor or
	 * setCombined(null) left it null.
	 */
	private void addJobToCombined(double totalAmt, double dueAmt, double netAmt) {
		if ( combined == null )
			combined = new  DriverPayJobsTotal();
		combined.addJob( totalAmt,  dueAmt, netAmt);
	}

	public DriverPayJobsTotal getReadyToPay() {
		return readyToPay;
	}

	public void setReadyToPay(DriverPayJobsTotal readyToPay) {
		this.readyToPay = readyToPay;
	}

	private void addJobToReadyToPay( double totalAmt, double dueAmt, double netAmt) {
		if ( readyToPay == null )
			readyToPay = new  DriverPayJobsTotal();
		readyToPay.addJob( totalAmt,  dueAmt, netAmt);
		addJobToCombined( totalAmt,  dueAmt, netAmt);
	}

	public DriverPayJobsTotal getNotReady() {
		return notReady;
	}

	public void setNotReady(DriverPayJobsTotal notReady) {
		this.notReady = notReady;
	}

	private void addJobToNotReady( double totalAmt, double dueAmt, double netAmt) {
		if ( notReady == null )
			notReady = new  DriverPayJobsTotal();
		notReady.addJob( totalAmt,  dueAmt, netAmt);
		addJobToCombined( totalAmt,  dueAmt, netAmt);
	}
	public List<DriverPayJob> getJobs() {
		return jobs;
	}

	public void setJobs(List<DriverPayJob> jobs) {
		this.jobs = jobs;
	}
	/**
	 * Null jobs are dropped before anything is counted. Example: a job whose status parses to
	 * ReadyToPay, with amounts 10, null and 8, adds 10, 0 and 8 to readyToPay, and the same values
	 * once to combined.
	 */
	public void addJob(DriverPayJob job) {
		if ( job == null )
			return;
		if ( jobs == null ) {
			jobs = new ArrayList<DriverPayJob>();
		}
		jobs.add(job);
		double totalAmt;
		if ( job.getTotalAmt() == null )
			totalAmt = 0.0;
		else
			totalAmt = job.getTotalAmt();
		
		double dueAmt;
		if ( job.getDueAmt() == null)
			dueAmt = 0.0;
		else
			dueAmt = job.getDueAmt();
		
		double netAmt;
		if ( job.getNetAmt() == null )
			netAmt = 0.0;
		else 
			netAmt = job.getNetAmt();
		
		// When parse yields null, the job still counts toward combined but lands in no status
		// bucket.
		DriverPayStatus statusEnum = DriverPayStatus.parse(job.getPayStatus());
		if ( statusEnum == null ) {
			addJobToCombined( totalAmt,  dueAmt, netAmt);
			return;
		}
		switch (statusEnum) {
		case NotReady:
			addJobToNotReady( totalAmt,  dueAmt, netAmt);
			return;
		case ReadyToPay:
			addJobToReadyToPay( totalAmt,  dueAmt, netAmt);
			return;
		case RequestedPay:
			addJobToRequestedPay( totalAmt,  dueAmt, netAmt);
			return;
		case Paid:
			addJobToPaid( totalAmt,  dueAmt, netAmt);
			return;
		}
		// Reached only for an enum constant without a case above. Such a job is counted in
		// combined alone.
		addJobToCombined( totalAmt,  dueAmt, netAmt);
	}

	

	public DriverPayJobsTotal getRequestedPay() {
		return requestedPay;
	}

	public void setRequestedPay(DriverPayJobsTotal requestedPay) {
		this.requestedPay = requestedPay;
	}
	
	private void addJobToRequestedPay( double totalAmt, double dueAmt, double netAmt) {
		if ( requestedPay == null )
			requestedPay = new  DriverPayJobsTotal();
		requestedPay.addJob( totalAmt,  dueAmt, netAmt);
		addJobToCombined( totalAmt,  dueAmt, netAmt);
	}

	public DriverPayJobsTotal getPaid() {
		return paid;
	}

	public void setPaid(DriverPayJobsTotal paid) {
		this.paid = paid;
	}
	
	private void addJobToPaid( double totalAmt, double dueAmt, double netAmt) {
		if ( paid == null )
			paid = new  DriverPayJobsTotal();
		paid.addJob( totalAmt,  dueAmt, netAmt);
		addJobToCombined( totalAmt,  dueAmt, netAmt);
	}


}
