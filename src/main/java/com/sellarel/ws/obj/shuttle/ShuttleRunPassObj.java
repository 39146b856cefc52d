/*
 * Carries one passenger booking on a shuttle run: the booking job id, two stop sequence positions,
 * name and cell number, a status code, passenger and luggage counts, and two indicator strings. It
 * is a plain bean; ShuttleTripObj collects these through addShuttleRunPassenger.
 */
package com.sellarel.ws.obj.shuttle;

public class ShuttleRunPassObj {
 
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int passJobId;
	/**
	 * Stop positions are short, unlike the int stopSeq in ShuttleTripStopObj, so copying a value
	 * from there into here needs an explicit cast.
	 */
	private short stopSeq; 
	private short doStopSeq;
	
 
	
	private String firstName;
	private String lastName;
	private String cellNum;
	/**
	 * The status is a free string code; no set of allowed values is enforced here.
	 */
	private String passStatCd;
	private int passCount;  //number of passengers to board
	private int luggageQty; //number of luggage pieces
	/**
	 * Both indicators are strings rather than booleans, so any text can be stored and null means
	 * the value was never set.
	 */
	private String petInd;
	private String serviceAnimalInd;
	
	 
	
	public short getStopSeq() {
		return stopSeq;
	}
	public void setStopSeq(short stopSeq) {
		this.stopSeq = stopSeq;
	}
	public short getDoStopSeq() {
		return doStopSeq;
	}
	public void setDoStopSeq(short doStopSeq) {
		this.doStopSeq = doStopSeq;
	}
 
	public int getPassJobId() {
		return passJobId;
	}
	public void setPassJobId(int passJobId) {
		this.passJobId = passJobId;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getCellNum() {
		return cellNum;
	}
	public void setCellNum(String cellNum) {
		this.cellNum = cellNum;
	}
	
	public String getPassStatCd() {
		return passStatCd;
	}
	public void setPassStatCd(String passStatCd) {
		this.passStatCd = passStatCd;
	}
	public int getPassCount() {
		return passCount;
	}
	public void setPassCount(int passCount) {
		this.passCount = passCount;
	}
	public int getLuggageQty() {
		return luggageQty;
	}
	public void setLuggageQty(int luggageQty) {
		this.luggageQty = luggageQty;
	}
	public String getPetInd() {
		return petInd;
	}
	public void setPetInd(String petInd) {
		this.petInd = petInd;
	}
	public String getServiceAnimalInd() {
		return serviceAnimalInd;
	}
	public void setServiceAnimalInd(String serviceAnimalInd) {
		this.serviceAnimalInd = serviceAnimalInd;
	}
	
}
