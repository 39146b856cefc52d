/*
 * Built with the job, company and car ids and affBlngId, then filled through setters with the
 * customer and device ids, a rating, a comment and the gratuity.
 */
package com.sellarel.ws.obj.param;

public class Ws_RateRideParam {
	private int jobId;
	private String compId;
	private String carId;
	private Integer affBlngId;
	private int custId;
	private String deviceId;
	private int rating;
	private String comment;
	/**
	 * Boxed, so the gratuity amount can be left null, while gratuityPercentage is a primitive that
	 * defaults to 0.0; the two are set independently.
	 */
	private Double gratuityAmount;
	private double gratuityPercentage;

	public Ws_RateRideParam(int jobId, String compId, String carId, Integer affBlngId) {
		this.jobId = jobId;
		this.compId = compId;
		this.carId = carId;
		this.affBlngId = affBlngId;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setGratuityAmount(Double gratuityAmount) {
		this.gratuityAmount = gratuityAmount;
	}

	public void setGratuityPercentage(double gratuityPercentage) {
		this.gratuityPercentage = gratuityPercentage;
	}
}
