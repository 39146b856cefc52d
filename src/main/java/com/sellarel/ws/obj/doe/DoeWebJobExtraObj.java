/*
 * Carries extra data for a web job: companions, trip vouchers with the date they apply to,
 * schoolPuDoCd, a block message and the bookers with the booking customer id. The companion and
 * booker lists are created on first add, so their getters return null until something is added or
 * set. addCompanion keeps companions unique by name, while addBooker keeps every booker it is
 * given.
 */
package com.sellarel.ws.obj.doe;

import com.sellarel.StringUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class DoeWebJobExtraObj {
	
	private List<DoeCompanionObj> companions;
	private List<DoeTripVoucherObj> vouchArr;
	private LocalDate vouchForDt;
	private String schoolPuDoCd;
	private String bookBlockMsg;
	private List<DoeWebJobBookerObj> bookers;
	private Integer bookerCustId; // who made those bookings
	
	public List<DoeCompanionObj> getCompanions() {
		return companions;
	}
	public void setCompanions(List<DoeCompanionObj> companions) {
		this.companions = companions;
	}	
	public List<DoeTripVoucherObj> getVouchArr() {
		return vouchArr;
	}
	public void setVouchArr(List<DoeTripVoucherObj> vouchArr) {
		this.vouchArr = vouchArr;
	}
	public LocalDate getVouchForDt() {
		return vouchForDt;
	}
	public void setVouchForDt(LocalDate vouchForDt) {
		this.vouchForDt = vouchForDt;
	}
	public void addCompanion (DoeCompanionObj comp) {
		addCompanion(comp, false);
	}
	/**
	 * Adds a companion unless one with the same name is already present.
	 * @param comp
	 * @param first add at the front of the list
	 */
	public void addCompanion (DoeCompanionObj comp, boolean first) {
		// A companion missing either name is dropped, so a blank name never enters the list.
		if (comp == null || StringUtils.isBlankString( comp.getFirstName()) ||
			StringUtils.isBlankString( comp.getLastName()))
			return;
		if (companions == null) 
			companions = new ArrayList<DoeCompanionObj>() ;
		
		for (DoeCompanionObj cur : companions) {			
			// Both names must match, ignoring case, so an existing match is never moved to the
			// front even when first is true.
			if (comp.getFirstName().equalsIgnoreCase(cur.getFirstName()) && comp.getLastName().equalsIgnoreCase(cur.getLastName())) {
				//same companion already added
				return;
			}
		}
		if (first)
			companions.add(0, comp);
		else
			companions.add(comp);
	}
	/**
	 * Clears the number on each voucher object in place, so any other holder of those objects sees
	 * the change; the list keeps its length.
	 */
	public void hideVouchNumbers() {
		if (vouchArr!=null) {
			for (DoeTripVoucherObj vouchObj: vouchArr) {
				vouchObj.setVouchNum(null);				
			}			
		}
	}
	public String getSchoolPuDoCd() {
		return schoolPuDoCd;
	}
	public void setSchoolPuDoCd(String schoolPuDoCd) {
		this.schoolPuDoCd = schoolPuDoCd;
	}
	public String getBookBlockMsg() {
		return bookBlockMsg;
	}
	public void setBookBlockMsg(String bookBlockMsg) {
		this.bookBlockMsg = bookBlockMsg;
	}
	public Integer getBookerCustId() {
		return bookerCustId;
	}
	public void setBookerCustId(Integer bookerCustId) {
		this.bookerCustId = bookerCustId;
	}
	public List<DoeWebJobBookerObj> getBookers() {
		return bookers;
	}
	public void setBookers(List<DoeWebJobBookerObj> bookers) {
		this.bookers = bookers;
	}
	/**
	 * No null or duplicate check here, so the same booker can appear twice.
	 */
	public void addBooker(DoeWebJobBookerObj webJobBooker) {
		if (bookers == null)
			bookers = new ArrayList<DoeWebJobBookerObj>();
		bookers.add(webJobBooker);
	}
		
	
}
