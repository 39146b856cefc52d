/*
 * Describes one job notification: which job it is for, how it is sent, when it expires, and one of
 * three payload kinds, with typeId recording which kind applies. Instances are usually made
 * through builder(). Its payload setters store the payload and also set typeId from JobNotifyType.
 * Its build() checks that jobId, typeId, method and expireTime are all present before returning
 * the object.
 */
package com.sellarel.api.obj.jobnotify;

import java.time.Instant;
import java.util.Objects;

public class JobNotify {
  /**
   * The builder has no setter for this field; it takes the id of whichever payload setter was
   * called last.
   */
  private Integer typeId;
  private Integer jobId;
  private JobNotifyMethod method;

  private Instant expireTime;

  private JobCancelNotify jobCancel;
  private OnMyWayNotify onMyWay;
  private OnLocationNotify onLocation;


  public static Builder builder() {
    return new JobNotify.Builder(new JobNotify());
  }

  public JobNotifyMethod getMethod() {
    return method;
  }

  public void setMethod(JobNotifyMethod method) {
    this.method = method;
  }

  public Integer getJobId() {
    return jobId;
  }

  public void setJobId(Integer jobId) {
    this.jobId = jobId;
  }

  public Integer getTypeId() {
    return typeId;
  }

  public void setTypeId(Integer typeId) {
    this.typeId = typeId;
  }

  public JobCancelNotify getJobCancel() {
    return jobCancel;
  }

  public void setJobCancel(JobCancelNotify jobCancel) {
    this.jobCancel = jobCancel;
  }

  public Instant getExpireTime() {
    return expireTime;
  }

  public void setExpireTime(Instant expireTime) {
    this.expireTime = expireTime;
  }

  public OnMyWayNotify getOnMyWay() {
    return onMyWay;
  }

  public void setOnMyWay(OnMyWayNotify onMyWay) {
    this.onMyWay = onMyWay;
  }

  public OnLocationNotify getOnLocation() {
    return onLocation;
  }

  public void setOnLocation(OnLocationNotify onLocation) {
    this.onLocation = onLocation;
  }


  public static class Builder {

    private JobNotify jobNotify;

    /**
     * Private, so a Builder can only come from builder(), which hands it a fresh JobNotify to
     * fill.
     */
    private Builder(JobNotify jobNotify) {
      this.jobNotify = jobNotify;
    }

    public Builder setMethod(JobNotifyMethod method) {
      jobNotify.setMethod(method);
      return this;
    }

    public Builder setJobId(int jobId) {
      jobNotify.setJobId(jobId);
      return this;
    }

    public Builder setExpireTime(Instant expireTime) {
      jobNotify.setExpireTime(expireTime);
      return this;
    }

    /**
     * If more than one payload setter is called, every payload stays stored but typeId names only
     * the last one. For example, setJobCancel then setOnMyWay leaves jobCancel set with the
     * ON_MY_WAY id.
     */
    public Builder setJobCancel(JobCancelNotify jobCancel) {
      jobNotify.setJobCancel(jobCancel);
      jobNotify.setTypeId(JobNotifyType.JOB_CANCEL.getId());
      return this;
    }

    public Builder setOnMyWay(OnMyWayNotify onMyWay) {
      jobNotify.setOnMyWay(onMyWay);
      jobNotify.setTypeId(JobNotifyType.ON_MY_WAY.getId());
      return this;
    }

    public Builder setOnLocation(OnLocationNotify onLocation) {
      jobNotify.setOnLocation(onLocation);
      jobNotify.setTypeId(JobNotifyType.ON_LOCATION.getId());
      return this;
    }

    /**
     * Throws NullPointerException if any of the four required values is missing, so a builder that
     * never had a payload setter called fails here. The returned object is the same instance the
     * builder holds, so later builder calls still change it.
     */
    public JobNotify build() {
      Objects.requireNonNull(jobNotify.getJobId());
      Objects.requireNonNull(jobNotify.getTypeId());
      Objects.requireNonNull(jobNotify.getMethod());
      Objects.requireNonNull(jobNotify.getExpireTime());

      return jobNotify;
    }

  }
}
