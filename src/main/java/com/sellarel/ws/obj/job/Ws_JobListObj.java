/*
 * A list of Ws_JobObj entries with a separate totalJobs count, which the class does not tie to the
 * size of the list.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_JobListObj extends Ws_Base {
	private List<Ws_JobObj> jobList;
	private int totalJobs;

	public List<Ws_JobObj> getJobList() {
		return jobList;
	}

	public int getTotalJobs() {
		return totalJobs;
	}
}
