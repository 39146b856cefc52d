/*
 * Separate boolean flags for each stage of the ride, from looking for a car through to finished.
 * It also holds cancelled and finalized flags with a cancel message, edit and cancel permissions
 * each with a reason, an airport pickup flag, the pickup address, drop-off coordinates, pickup and
 * drop-off times, and the assigned car. The stage flags are independent fields, so this class does
 * not keep them consistent with one another. Only the two times have setters.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

/**
 * Where a job stands on the server, and its car.
 */
public class Ws_JobInfo extends Ws_Base {
	private boolean lookingForACar;
	private boolean carAssigned;
	private boolean onLocation;
	private boolean custArrived;
	private boolean pickedUp;
	private boolean finished;
	private boolean jobCancelled;
	private boolean jobFinalized;
	private String jobCancelMsg;
	/**
	 * The spellings canBeEditted, cantBeEdittedReason and airpotPU carry into their getter names,
	 * so renaming a field changes its bean property name.
	 */
	private boolean canBeEditted;
	private String cantBeEdittedReason;
	private boolean canBeCanceled;
	private String cantBeCanceledReason;
	private boolean airpotPU;
	private Ws_Address pickUp;
	/**
	 * Boxed, so they can be null, and unboxing a null into a double throws NullPointerException.
	 */
	private Double doLat;
	private Double doLon;
	/**
	 * Boxed longs whose unit is not set here. The setters accept null.
	 */
	private Long puTime;
	private Long doTime;
	/**
	 * Null unless the object was filled with a car, because there is no setter for it here.
	 */
	private Ws_CarInfoExt carInfo;

	public boolean isLookingForACar() {
		return lookingForACar;
	}

	public boolean isCarAssigned() {
		return carAssigned;
	}

	public boolean isOnLocation() {
		return onLocation;
	}

	public boolean isCustArrived() {
		return custArrived;
	}

	public boolean isPickedUp() {
		return pickedUp;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isJobCancelled() {
		return jobCancelled;
	}

	public boolean isJobFinalized() {
		return jobFinalized;
	}

	public String getJobCancelMsg() {
		return jobCancelMsg;
	}

	public boolean isCanBeEditted() {
		return canBeEditted;
	}

	public String getCantBeEdittedReason() {
		return cantBeEdittedReason;
	}

	public boolean isCanBeCanceled() {
		return canBeCanceled;
	}

	public String getCantBeCanceledReason() {
		return cantBeCanceledReason;
	}

	public boolean isAirpotPU() {
		return airpotPU;
	}

	public Ws_Address getPickUp() {
		return pickUp;
	}

	public Double getDoLat() {
		return doLat;
	}

	public Double getDoLon() {
		return doLon;
	}

	public Long getPuTime() {
		return puTime;
	}

	public Long getDoTime() {
		return doTime;
	}

	public Ws_CarInfoExt getCarInfo() {
		return carInfo;
	}

	public void setPuTime(Long puTime) {
		this.puTime = puTime;
	}

	public void setDoTime(Long doTime) {
		this.doTime = doTime;
	}
}
