/*
 * Details of the car and driver assigned to a job: company, car, dispatcher phone, driver name and
 * rating, make, model, colour, plate, the current and previous location with their times, and an
 * ETA. Fields are only read. createWsCarInfo turns this object into the smaller Ws_CarInfo that
 * the map uses.
 */
package com.sellarel.ws.obj.car;

import java.util.Date;

/**
 * The car assigned to a job, with its driver.
 */
public class Ws_CarInfoExt {
	private String compId;
	private String carId;
	private int affBlngId;
	private String affCarDispatcherPhoneNum;
	private String compName;
	private String driverName;
	private float driverRating;
	private String make;
	private String model;
	private String color;
	private String plate;
	private double lat;
	private double lon;
	private double prevLat;
	private double prevLon;
	private Date locationTimeStamp;
	private Date prevLocationTimeStamp;
	/**
	 * Written in upper case, so the getter is getETA, and bean rules keep the property name as ETA
	 * rather than lowering its first letter.
	 */
	private int ETA;

	public String getCompId() {
		return compId;
	}

	public String getCarId() {
		return carId;
	}

	public int getAffBlngId() {
		return affBlngId;
	}

	public String getAffCarDispatcherPhoneNum() {
		return affCarDispatcherPhoneNum;
	}

	public String getCompName() {
		return compName;
	}

	public String getDriverName() {
		return driverName;
	}

	public float getDriverRating() {
		return driverRating;
	}

	public String getMake() {
		return make;
	}

	public String getModel() {
		return model;
	}

	public String getColor() {
		return color;
	}

	public String getPlate() {
		return plate;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public double getPrevLat() {
		return prevLat;
	}

	public double getPrevLon() {
		return prevLon;
	}

	public Date getLocationTimeStamp() {
		return locationTimeStamp;
	}

	public Date getPrevLocationTimeStamp() {
		return prevLocationTimeStamp;
	}

	public int getETA() {
		return ETA;
	}

	/**
	 * The car as the map shows cars: its position and the one before.
	 */
	public Ws_CarInfo createWsCarInfo() {
		// Passes lon as lng and prevLon as prevLng, and the two timestamps become gpsDtm and
		// prevGpsDtm. Driver, vehicle and ETA fields are dropped. The Date objects are passed by
		// reference, so both objects share them.
		return new Ws_CarInfo(compId, carId, lat, lon, prevLat, prevLon, locationTimeStamp, prevLocationTimeStamp);
	}
}
