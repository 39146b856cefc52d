/*
 * Holds the data of one job as fields with getters and setters, on top of Ws_Base, and keeps all
 * its addresses in the single list addrList. Pick-up helpers read and write index 0. Drop-off
 * helpers use the last index once there are two or more entries, and addStopAddress then inserts
 * in front of that last entry, so all of them share one ordering. Setting a drop-off first leaves
 * a null at index 0, which fixAddrList keeps while it strips later nulls. A null datetime is what
 * isASAP reports.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A job (reservation). Its addresses are one list: the pick-up first, the drop-off last when there
 * are two or more, the stops between them.
 */
public class Ws_JobObj extends Ws_Base {
	private int jobId;
	private int custId;
	private String deviceId;
	private String compId;
	private String nameFirst;
	private String nameLast;
	private String phoneNumber;
	/**
	 * Created in the constructor and assigned nowhere else, so getAddrList and the address helpers
	 * always work on this same list; entries may be null placeholders.
	 */
	private List<Ws_Address> addrList;
	private Date datetime;
	private String puOn;
	private int passengers;
	private int luggage;
	/**
	 * Boxed, so pcas and companions can be null, while passengers and luggage default to 0.
	 */
	private Integer pcas;
	private Integer companions;
	private Ws_CarClass carClass;
	private double carPrice;
	private Ws_Payment payment;
	private String accountDispId;
	private List<Ws_AcctReq> acctReq;
	private Ws_Coupon coupon;
	private Ws_Fare fare;
	private List<Ws_MiscCharge> miscChargeSelectedList;
	private List<Ws_MiscCharge> accessMiscCharge;
	private String comments;
	private String requestedDriverId;
	private String alephConfNo;
	private String alephFareId;
	private List<String> polylines;
	private Ws_JobInfo jobInfo;
	private boolean rated;
	private boolean custArrived;
	private boolean roundTrip;
	private boolean passengerAndLuggageConfirmed;
	private boolean existResByTimeConfirmed;

	public Ws_JobObj() {
		// Starting with an empty list lets every address helper call size and isEmpty without a
		// null check; the other list fields start out null.
		addrList = new ArrayList<>();
	}

	public Ws_Address getPUAddress() {
		// An empty list yields null; so does a null placeholder left at index 0 by setDOAddress.
		return addrList.isEmpty() ? null : addrList.get(0);
	}

	public void setPUAddress(Ws_Address address) {
		// The first call appends; later calls overwrite index 0, so stops and the drop-off keep
		// their positions.
		if (addrList.isEmpty()) {
			addrList.add(address);
		} else {
			addrList.set(0, address);
		}
	}

	public Ws_Address getDOAddress() {
		// A single entry counts as a pick-up only, so [P] gives null and [P, S, D] gives D.
		return addrList.size() < 2 ? null : addrList.get(addrList.size() - 1);
	}

	/**
	 * Sets the last address; a list without a pick-up gets an empty place for it first.
	 */
	public void setDOAddress(Ws_Address address) {
		// Reserves index 0 so the drop-off does not land in the pick-up slot: on an empty list the
		// result is [null, D].
		if (addrList.isEmpty()) {
			addrList.add(null);
		}
		// With one entry the drop-off is appended as the second; with two or more the last entry
		// is replaced, so [P, S, D] becomes [P, S, D2].
		if (addrList.size() < 2) {
			addrList.add(address);
		} else {
			addrList.set(addrList.size() - 1, address);
		}
	}

	/**
	 * Adds a stop just before the drop-off.
	 */
	public void addStopAddress(Ws_Address address) {
		// With fewer than two entries the address is appended, so on an empty list it becomes the
		// pick-up and after [P] it becomes what getDOAddress returns.
		if (addrList.size() < 2) {
			addrList.add(address);
		} else {
			// Inserting at size - 1 shifts the drop-off right: [P, D] becomes [P, S, D].
			addrList.add(addrList.size() - 1, address);
		}
	}

	/**
	 * Drops the empty stops and an empty drop-off, keeping the pick-up in its place; a lone pick-up
	 * gets an as-directed drop-off, the drop-off's empty value. True when the list changed.
	 */
	public boolean fixAddrList() {
		boolean changed = false;
		// Walks backward from the end so a removal does not shift entries still to be checked, and
		// stops above index 0 so the pick-up slot is never removed, even when null. Example: [P,
		// null, S, null] becomes [P, S].
		for (int i = addrList.size() - 1; i > 0; i--) {
			if (addrList.get(i) == null) {
				addrList.remove(i);
				changed = true;
			}
		}
		// Only a non-null lone pick-up gets the added drop-off; [null, null] ends as [null] and
		// still returns true from the removal.
		if (addrList.size() == 1 && addrList.get(0) != null) {
			addrList.add(new Ws_Address(true));
			changed = true;
		}
		return changed;
	}

	public boolean hasAddress() {
		// Checks both ends through the getters, so [null, D] counts as having an address while
		// [null] does not.
		return getPUAddress() != null || getDOAddress() != null;
	}

	/**
	 * A job with no requested time is as soon as possible.
	 */
	public boolean isASAP() {
		return datetime == null;
	}

	public int getJobId() {
		return jobId;
	}

	public int getCustId() {
		return custId;
	}

	public String getCompId() {
		return compId;
	}

	public String getNameFirst() {
		return nameFirst;
	}

	public String getNameLast() {
		return nameLast;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Returns the field itself, so changes made through it alter this job's address order
	 * directly.
	 */
	public List<Ws_Address> getAddrList() {
		return addrList;
	}

	public Date getDatetime() {
		return datetime;
	}

	public String getPuOn() {
		return puOn;
	}

	public int getPassengers() {
		return passengers;
	}

	public int getLuggage() {
		return luggage;
	}

	public Integer getPcas() {
		return pcas;
	}

	public Integer getCompanions() {
		return companions;
	}

	public Ws_CarClass getCarClass() {
		return carClass;
	}

	public Ws_Payment getPayment() {
		return payment;
	}

	public String getAccountDispId() {
		return accountDispId;
	}

	public List<Ws_AcctReq> getAcctReq() {
		return acctReq;
	}

	public Ws_Coupon getCoupon() {
		return coupon;
	}

	public Ws_Fare getFare() {
		return fare;
	}

	public List<Ws_MiscCharge> getMiscChargeSelectedList() {
		return miscChargeSelectedList;
	}

	public List<Ws_MiscCharge> getAccessMiscCharge() {
		return accessMiscCharge;
	}

	public String getComments() {
		return comments;
	}

	public String getRequestedDriverId() {
		return requestedDriverId;
	}

	public String getAlephConfNo() {
		return alephConfNo;
	}

	public String getAlephFareId() {
		return alephFareId;
	}

	public List<String> getPolylines() {
		return polylines;
	}

	public Ws_JobInfo getJobInfo() {
		return jobInfo;
	}

	public boolean isRated() {
		return rated;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setNameFirst(String nameFirst) {
		this.nameFirst = nameFirst;
	}

	public void setNameLast(String nameLast) {
		this.nameLast = nameLast;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}

	public void setPuOn(String puOn) {
		this.puOn = puOn;
	}

	public void setPassengers(int passengers) {
		this.passengers = passengers;
	}

	public void setLuggage(int luggage) {
		this.luggage = luggage;
	}

	public void setPcas(Integer pcas) {
		this.pcas = pcas;
	}

	public void setCompanions(Integer companions) {
		this.companions = companions;
	}

	public void setCarClass(Ws_CarClass carClass) {
		this.carClass = carClass;
	}

	public void setCarPrice(double carPrice) {
		this.carPrice = carPrice;
	}

	public void setPayment(Ws_Payment payment) {
		this.payment = payment;
	}

	public void setAccountDispId(String accountDispId) {
		this.accountDispId = accountDispId;
	}

	public void setAcctReq(List<Ws_AcctReq> acctReq) {
		this.acctReq = acctReq;
	}

	public void setCoupon(Ws_Coupon coupon) {
		this.coupon = coupon;
	}

	public void setFare(Ws_Fare fare) {
		this.fare = fare;
	}

	public void setMiscChargeSelectedList(List<Ws_MiscCharge> miscChargeSelectedList) {
		this.miscChargeSelectedList = miscChargeSelectedList;
	}

	public void setAccessMiscCharge(List<Ws_MiscCharge> accessMiscCharge) {
		this.accessMiscCharge = accessMiscCharge;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setRequestedDriverId(String requestedDriverId) {
		this.requestedDriverId = requestedDriverId;
	}

	public void setAlephFareId(String alephFareId) {
		this.alephFareId = alephFareId;
	}

	public void setPolylines(List<String> polylines) {
		this.polylines = polylines;
	}

	public void setJobInfo(Ws_JobInfo jobInfo) {
		this.jobInfo = jobInfo;
	}

	public void setRated(boolean rated) {
		this.rated = rated;
	}

	public void setCustArrived(boolean custArrived) {
		this.custArrived = custArrived;
	}

	public void setRoundTrip(boolean roundTrip) {
		this.roundTrip = roundTrip;
	}

	public void setPassengerAndLuggageConfirmed(boolean passengerAndLuggageConfirmed) {
		this.passengerAndLuggageConfirmed = passengerAndLuggageConfirmed;
	}

	public void setExistResByTimeConfirmed(boolean existResByTimeConfirmed) {
		this.existResByTimeConfirmed = existResByTimeConfirmed;
	}
}
