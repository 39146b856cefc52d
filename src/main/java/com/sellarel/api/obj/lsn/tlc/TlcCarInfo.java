/*
 * Holds a car's registration and licensing details as plain mutable fields, with no validation or
 * derived values. Every field except dmvOK is kept as text exactly as set.
 */
package com.sellarel.api.obj.lsn.tlc;

public class TlcCarInfo {
	private String diamondNum;
	private String baseNum;
	private String baseName;
	private String ownerName;
	private String licenseType;
	private String plate;
	private String vinNum;
	private String carMake;
	private String carModel;
	/**
	 * Kept as a String, so no numeric range or format is checked here.
	 */
	private String carYear;
	/**
	 * A Boolean wrapper, so it can be null as well as true or false. Unboxing a null value into a
	 * boolean throws NullPointerException.
	 */
	private Boolean dmvOK;
	/**
	 * Stored as text; this class applies no date format or parsing.
	 */
	private String diamondExpDt;
	/**
	 * Also text, so callers must parse it themselves before doing any arithmetic on it.
	 */
	private String tlcPoints;
	
	
	
	public String getDiamondNum() {
		return diamondNum;
	}
	public void setDiamondNum(String diamondNum) {
		this.diamondNum = diamondNum;
	}
	public String getBaseNum() {
		return baseNum;
	}
	public void setBaseNum(String baseNum) {
		this.baseNum = baseNum;
	}
	public String getBaseName() {
		return baseName;
	}
	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public String getVinNum() {
		return vinNum;
	}
	public void setVinNum(String vinNum) {
		this.vinNum = vinNum;
	}
	public String getCarMake() {
		return carMake;
	}
	public void setCarMake(String carMake) {
		this.carMake = carMake;
	}
	public String getCarModel() {
		return carModel;
	}
	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}
	public String getCarYear() {
		return carYear;
	}
	public void setCarYear(String carYear) {
		this.carYear = carYear;
	}
	
	
	public Boolean getDmvOK() {
		return dmvOK;
	}
	public void setDmvOK(Boolean dmvOK) {
		this.dmvOK = dmvOK;
	}
	public String getDiamondExpDt() {
		return diamondExpDt;
	}
	public void setDiamondExpDt(String diamondExpDt) {
		this.diamondExpDt = diamondExpDt;
	}
	public String getTlcPoints() {
		return tlcPoints;
	}
	public void setTlcPoints(String tlcPoints) {
		this.tlcPoints = tlcPoints;
	}
	
		
	
	
}
