/*
 * A mutable holder for one trip: id, date and time, companion details, status and group codes kept
 * as strings, and for each of the pu, do and stp1 to stp3 slots a display string, display time,
 * address, school flag and remark. It also carries booking-block times, vouchers, references to a
 * previous trip and split trips. The init methods store enum values through toString and
 * parseStatCd reads the status back through DoeTripStatCd.parse. DoeBookDayObj reads tripDt, jobId
 * and the group code to place and find trips within a day.
 */
package com.sellarel.ws.obj.doe;

import com.sellarel.api.obj.geo.Address;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public class DoeTripObj {
	/**
	 * DoeBookDayObj.containsJobId matches on this by int value; a trip with a null jobId never
	 * matches.
	 */
	private Integer jobId;
	/**
	 * When null, DoeBookDayObj.addDayTrip fills it with the day's date; when set to a different
	 * date, that method leaves the trip out.
	 */
	private LocalDate tripDt;
	private LocalTime tripTm;
	private String companionFirstName;
	private String companionLastName;
	private String companionTelNum;
	private String wheelChairCd;

	/**
	 * Raw status string; initDoeTripStatCd sets it from a DoeTripStatCd and parseStatCd converts
	 * it back.
	 */
	private String doeTripStatCd;
	/**
	 * Raw group string; DoeBookDayObj.addDayTrip orders the day's trips by the sort sequence of
	 * DoeTripGroupCd.parse on this value, and a value that parses to null sends the trip to the
	 * end.
	 */
	private String doeTripGroupCd;
	private String saveMode;

	private String vouchDsplNum;
		
	/**
	 * The display strings, display times, addresses, school flags and remarks below each come as
	 * five fields in the same pu, do, stp1, stp2, stp3 order; adding a slot means adding one field
	 * to each group plus its accessors.
	 */
	private String puDsplStr;
	private String doDsplStr;
	private String stp1DsplStr;
	private String stp2DsplStr;
	private String stp3DsplStr;

	/**
	 * Times are kept here as display strings, separate from the LocalTime tripTm.
	 */
	private String puDsplTm;
	private String doDsplTm;
	private String stp1DsplTm;
	private String stp2DsplTm;
	private String stp3DsplTm;

	private Address puAddr;
	private Address doAddr;
	private Address stp1Addr;
	private Address stp2Addr;
	private Address stp3Addr;

	
	/**
	 * Boxed Boolean, so null is a third state beside true and false; unboxing a null one throws
	 * NullPointerException.
	 */
	private Boolean puIsSchool;
	private Boolean doIsSchool;
	private Boolean stp1IsSchool;
	private Boolean stp2IsSchool;
	private Boolean stp3IsSchool;
	
	private String puRemark;
	private String doRemark;
	private String stp1Remark;
	private String stp2Remark;
	private String stp3Remark;

	
	
	private String carSeatCd;
	
	private String bookBlockMsg;
	/**
	 * Boxed like the school flags, so it may be null as well as true or false.
	 */
	private Boolean isCurrent;
	/**
	 * Held by reference as given to the setter; no method here creates or fills it.
	 */
	private List<DoeTripVoucherObj> vouchArr;
	/**
	 * The previous trip is recorded by date, time and id rather than by object.
	 */
	private LocalDate prevTripDt;
	private LocalTime prevTripTm;
	private Integer prevTripId;
	private String schoolPuDoCd;
	/**
	 * These two block times share their names with fields on DoeTripVoucherObj; no method in this
	 * class sets them from a voucher.
	 */
	private LocalTime bookBlockBeforeTm;
	private LocalTime bookBlockAfterTm;
	
	private Boolean isPendingConfirm;
	/**
	 * Each split trip is itself a DoeTripObj, so it can hold split trips of its own.
	 */
	private List<DoeTripObj>  splitTrips;
	/**
	 * Free string with no parsing here.
	 */
	private String splitTripLegCd;
	
	//encrypted jobId
	private String encryptedJobId;
	
	public Integer getJobId() {
		return jobId;
	}
	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}
	public LocalDate getTripDt() {
		return tripDt;
	}
	public void setTripDt(LocalDate tripDt) {
		this.tripDt = tripDt;
	}
	public LocalTime getTripTm() {
		return tripTm;
	}
	public void setTripTm(LocalTime tripTm) {
		this.tripTm = tripTm;
	}
	/**
	 * Returns the raw string, not a DoeTripGroupCd; callers parse it.
	 */
	public String getDoeTripGroupCd() {
		return doeTripGroupCd;
	}
	public void setDoeTripGroupCd(String doeTripGroupCd) {
		this.doeTripGroupCd = doeTripGroupCd;
	}
	public String getDoeTripStatCd() {
		return doeTripStatCd;
	}
	public void setDoeTripStatCd(String doeTripStatCd) {
		this.doeTripStatCd = doeTripStatCd;
	}
	public String getSchoolPuDoCd() {
		return schoolPuDoCd;
	}
	public void setSchoolPuDoCd(String schoolPuDoCd) {
		this.schoolPuDoCd = schoolPuDoCd;
	}
	public String getVouchDsplNum() {
		return vouchDsplNum;
	}
	public void setVouchDsplNum(String vouchDsplNum) {
		this.vouchDsplNum = vouchDsplNum;
	}
	public String getPuDsplStr() {
		return puDsplStr;
	}
	public void setPuDsplStr(String puDsplStr) {
		this.puDsplStr = puDsplStr;
	}
	public String getDoDsplStr() {
		return doDsplStr;
	}
	public void setDoDsplStr(String doDsplStr) {
		this.doDsplStr = doDsplStr;
	}
	public String getStp1DsplStr() {
		return stp1DsplStr;
	}
	public void setStp1DsplStr(String stp1DsplStr) {
		this.stp1DsplStr = stp1DsplStr;
	}
	public String getStp2DsplStr() {
		return stp2DsplStr;
	}
	public void setStp2DsplStr(String stp2DsplStr) {
		this.stp2DsplStr = stp2DsplStr;
	}
	public String getStp3DsplStr() {
		return stp3DsplStr;
	}
	public void setStp3DsplStr(String stp3DsplStr) {
		this.stp3DsplStr = stp3DsplStr;
	}
	public Address getPuAddr() {
		return puAddr;
	}
	public void setPuAddr(Address puAddr) {
		this.puAddr = puAddr;
	}
	public Address getDoAddr() {
		return doAddr;
	}
	public void setDoAddr(Address doAddr) {
		this.doAddr = doAddr;
	}
	public Address getStp1Addr() {
		return stp1Addr;
	}
	public void setStp1Addr(Address stp1Addr) {
		this.stp1Addr = stp1Addr;
	}
	public Address getStp2Addr() {
		return stp2Addr;
	}
	public void setStp2Addr(Address stp2Addr) {
		this.stp2Addr = stp2Addr;
	}
	public Address getStp3Addr() {
		return stp3Addr;
	}
	public void setStp3Addr(Address stp3Addr) {
		this.stp3Addr = stp3Addr;
	}
	public String getCompanionFirstName() {
		return companionFirstName;
	}
	public void setCompanionFirstName(String companionFirstName) {
		this.companionFirstName = companionFirstName;
	}
	public String getCompanionLastName() {
		return companionLastName;
	}
	public void setCompanionLastName(String companionLastName) {
		this.companionLastName = companionLastName;
	}
	public String getPuDsplTm() {
		return puDsplTm;
	}
	public void setPuDsplTm(String puDsplTm) {
		this.puDsplTm = puDsplTm;
	}
	public String getDoDsplTm() {
		return doDsplTm;
	}
	public void setDoDsplTm(String doDsplTm) {
		this.doDsplTm = doDsplTm;
	}
	public String getStp1DsplTm() {
		return stp1DsplTm;
	}
	public void setStp1DsplTm(String stp1DsplTm) {
		this.stp1DsplTm = stp1DsplTm;
	}
	public String getStp2DsplTm() {
		return stp2DsplTm;
	}
	public void setStp2DsplTm(String stp2DsplTm) {
		this.stp2DsplTm = stp2DsplTm;
	}
	public String getStp3DsplTm() {
		return stp3DsplTm;
	}
	public void setStp3DsplTm(String stp3DsplTm) {
		this.stp3DsplTm = stp3DsplTm;
	}

	public String getCarSeatCd() {
		return carSeatCd;
	}
	public void setCarSeatCd(String carSeatCd) {
		this.carSeatCd = carSeatCd;
	}
	public String getBookBlockMsg() {
		return bookBlockMsg;
	}
	public void setBookBlockMsg(String bookBlockMsg) {
		this.bookBlockMsg = bookBlockMsg;
	}
	public Boolean getIsCurrent() {
		return isCurrent;
	}
	public void setIsCurrent(Boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public String getCompanionTelNum() {
		return companionTelNum;
	}
	public void setCompanionTelNum(String companionTelNum) {
		this.companionTelNum = companionTelNum;
	}
	public String getWheelChairCd() {
		return wheelChairCd;
	}
	public void setWheelChairCd(String wheelChairCd) {
		this.wheelChairCd = wheelChairCd;
	}

	/**
	 * Stores whatever toString returns for the value, or null for null, replacing any earlier
	 * code.
	 */
	public void initDoeTripGroupCd(DoeTripGroupCd doeTripGrpCd) {
		this.doeTripGroupCd = doeTripGrpCd==null ? null : doeTripGrpCd.toString();	
	}
	/**
	 * Same pattern as the group code, for the status field.
	 */
	public void initDoeTripStatCd(DoeTripStatCd doeTripStatCd) {
		this.doeTripStatCd = doeTripStatCd==null ? null : doeTripStatCd.toString();	
	}
	public List<DoeTripVoucherObj> getVouchArr() {
		return vouchArr;
	}
	public void setVouchArr(List<DoeTripVoucherObj> vouchArr) {
		this.vouchArr = vouchArr;
	}
	public String getPuRemark() {
		return puRemark;
	}
	public void setPuRemark(String puRemark) {
		this.puRemark = puRemark;
	}
	public String getDoRemark() {
		return doRemark;
	}
	public void setDoRemark(String doRemark) {
		this.doRemark = doRemark;
	}
	public String getStp1Remark() {
		return stp1Remark;
	}
	public void setStp1Remark(String stp1Remark) {
		this.stp1Remark = stp1Remark;
	}
	public String getStp2Remark() {
		return stp2Remark;
	}
	public void setStp2Remark(String stp2Remark) {
		this.stp2Remark = stp2Remark;
	}
	public String getStp3Remark() {
		return stp3Remark;
	}
	public void setStp3Remark(String stp3Remark) {
		this.stp3Remark = stp3Remark;
	}
	public LocalDate getPrevTripDt() {
		return prevTripDt;
	}
	public void setPrevTripDt(LocalDate prevTripDt) {
		this.prevTripDt = prevTripDt;
	}
	public LocalTime getPrevTripTm() {
		return prevTripTm;
	}
	public void setPrevTripTm(LocalTime prevTripTm) {
		this.prevTripTm = prevTripTm;
	}
	public Integer getPrevTripId() {
		return prevTripId;
	}
	public void setPrevTripId(Integer prevTripId) {
		this.prevTripId = prevTripId;
	}
	/**
	 * Plain string with no checks or parsing in this class.
	 */
	public String getSaveMode() {
		return saveMode;
	}
	public void setSaveMode(String saveMode) {
		this.saveMode = saveMode;
	}
	public LocalTime getBookBlockBeforeTm() {
		return bookBlockBeforeTm;
	}
	public void setBookBlockBeforeTm(LocalTime bookBlockBeforeTm) {
		this.bookBlockBeforeTm = bookBlockBeforeTm;
	}
	public LocalTime getBookBlockAfterTm() {
		return bookBlockAfterTm;
	}
	public void setBookBlockAfterTm(LocalTime bookBlockAfterTm) {
		this.bookBlockAfterTm = bookBlockAfterTm;
	}
	public Boolean getIsPendingConfirm() {
		return isPendingConfirm;
	}
	public void setIsPendingConfirm(Boolean isPendingConfirm) {
		this.isPendingConfirm = isPendingConfirm;
	}
	
	/**
	 * Parses on each call rather than caching, so the result follows any later setDoeTripStatCd;
	 * what a null or unknown string yields depends on DoeTripStatCd.parse.
	 */
	public DoeTripStatCd parseStatCd() {
		return DoeTripStatCd.parse(this.doeTripStatCd);
		
	}
	public Boolean getPuIsSchool() {
		return puIsSchool;
	}
	public void setPuIsSchool(Boolean puIsSchool) {
		this.puIsSchool = puIsSchool;
	}
	public Boolean getDoIsSchool() {
		return doIsSchool;
	}
	public void setDoIsSchool(Boolean doIsSchool) {
		this.doIsSchool = doIsSchool;
	}
	public Boolean getStp1IsSchool() {
		return stp1IsSchool;
	}
	public void setStp1IsSchool(Boolean stp1IsSchool) {
		this.stp1IsSchool = stp1IsSchool;
	}
	public Boolean getStp2IsSchool() {
		return stp2IsSchool;
	}
	public void setStp2IsSchool(Boolean stp2IsSchool) {
		this.stp2IsSchool = stp2IsSchool;
	}
	public Boolean getStp3IsSchool() {
		return stp3IsSchool;
	}
	public void setStp3IsSchool(Boolean stp3IsSchool) {
		this.stp3IsSchool = stp3IsSchool;
	}
	public List<DoeTripObj> getSplitTrips() {
		return splitTrips;
	}
	/**
	 * Replaces the list, including one built up by addSplitTrip.
	 */
	public void setSplitTrips(List<DoeTripObj> splitTrips) {
		this.splitTrips = splitTrips;
	}

	/**
	 * Creates the list on first use and ignores null; there is no duplicate check and the order of
	 * adds is kept.
	 */
	public void addSplitTrip(DoeTripObj splitTrip) {
		if (splitTrip == null) {
			return;
		}
		if (splitTrips==null) {
			splitTrips = new ArrayList<DoeTripObj>();
		}
		splitTrips.add(splitTrip);
	}
	public String getSplitTripLegCd() {
		return splitTripLegCd;
	}
	public void setSplitTripLegCd(String splitTripLegCd) {
		this.splitTripLegCd = splitTripLegCd;
	}
	public String getEncryptedJobId() {
		return encryptedJobId;
	}
	public void setEncryptedJobId(String encryptedJobId) {
		this.encryptedJobId = encryptedJobId;
	}
	
	
	
	
	
	
}
