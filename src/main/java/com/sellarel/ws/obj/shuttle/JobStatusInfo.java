/*
 * Plain holder pairing a job id with two status code strings, a dispatch code and a job code, each
 * readable and writable through accessors.
 */
package com.sellarel.ws.obj.shuttle;

public class JobStatusInfo {
    
    private int jobId;
    private String dispatchStatusCode;
    private String jobStatusCode;
    
    /**
     * Leaves jobId at 0 and both codes null, so callers filling it through setters must set all
     * three.
     */
    public JobStatusInfo() {}
    
    public JobStatusInfo(int jobId, String dispatchStatusCode, String jobStatusCode) {
        this.jobId = jobId;
        this.dispatchStatusCode = dispatchStatusCode;
        this.jobStatusCode = jobStatusCode;
    }

    public int getJobId() {
        return jobId;
    }
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
    public String getDispatchStatusCode() {
        return dispatchStatusCode;
    }
    public void setDispatchStatusCode(String dispatchStatusCode) {
        this.dispatchStatusCode = dispatchStatusCode;
    }
    public String getJobStatusCode() {
        return jobStatusCode;
    }
    public void setJobStatusCode(String jobStatusCode) {
        this.jobStatusCode = jobStatusCode;
    }
    
    
    
}
