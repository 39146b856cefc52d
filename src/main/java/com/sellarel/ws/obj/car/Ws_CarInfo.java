/*
 * Car data for the map: ids, the class and its child classes, the current and previous positions
 * each with a time, a bearing and a list of coordinates. Ws_CarInfoExt.createWsCarInfo builds one
 * through the package-private constructor. Only the previous point and its time have setters, so a
 * caller can replace the earlier fix without touching the current one.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_LatLng;
import java.util.Date;
import java.util.List;

/**
 * A car near the customer with its last positions.
 */
public class Ws_CarInfo {
	private String compId;
	private String carId;
	private String affSysComp;
	private String carClass;
	private List<String> childCarClassList;
	private double lat;
	private double lng;
	private double prevLat;
	private double prevLng;
	/**
	 * Both times are taken without checks, so either can be null if the caller passes null.
	 */
	private Date gpsDtm;
	private Date prevGpsDtm;
	/**
	 * Bearing is only read here. Neither constructor nor any setter fills it.
	 */
	private double bearing;
	private List<Ws_LatLng> coordList;

	public Ws_CarInfo() {
	}

	/**
	 * Package-private, so only code in this package, such as Ws_CarInfoExt, can call it. It fills
	 * ids, both positions and both times, and leaves affSysComp, class, child classes, bearing and
	 * the coordinate list unset.
	 */
	Ws_CarInfo(String compId, String carId, double lat, double lng, double prevLat, double prevLng, Date gpsDtm, Date prevGpsDtm) {
		this.compId = compId;
		this.carId = carId;
		this.lat = lat;
		this.lng = lng;
		this.prevLat = prevLat;
		this.prevLng = prevLng;
		this.gpsDtm = gpsDtm;
		this.prevGpsDtm = prevGpsDtm;
	}

	public String getCompId() {
		return compId;
	}

	public String getCarId() {
		return carId;
	}

	public String getAffSysComp() {
		return affSysComp;
	}

	public String getCarClass() {
		return carClass;
	}

	public List<String> getChildCarClassList() {
		return childCarClassList;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public double getPrevLat() {
		return prevLat;
	}

	public double getPrevLng() {
		return prevLng;
	}

	public Date getGpsDtm() {
		return gpsDtm;
	}

	public Date getPrevGpsDtm() {
		return prevGpsDtm;
	}

	public double getBearing() {
		return bearing;
	}

	public List<Ws_LatLng> getCoordList() {
		return coordList;
	}

	public void setPrevLat(double prevLat) {
		this.prevLat = prevLat;
	}

	public void setPrevLng(double prevLng) {
		this.prevLng = prevLng;
	}

	public void setPrevGpsDtm(Date prevGpsDtm) {
		this.prevGpsDtm = prevGpsDtm;
	}
}
