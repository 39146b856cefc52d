/*
 * Holds one booking user's data: a user type, a cell-or-email string, employee ids mapped to
 * customer ids, vouchers and the ids being booked for. init builds an instance from one
 * employee/customer pair and a comma-separated voucher string, and passes both through addEmpl and
 * addVouch, which drop blank and repeated entries. getMultiEmplStr and getCustIds turn the
 * employee map back into comma-joined strings. getMultiEmplStr falls back to cellNumEmplId,
 * bookFor and jobEmplId only while no map exists. The map and voucher list are created on first
 * accepted add, so their getters return null until then or until set.
 */
package com.sellarel.ws.obj.doe;

import com.sellarel.StringUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class DoeUserInfo {
	private DoeUserType userType;
	private String cellOrEmail;
	private String bookFor;
	private String formattedCellNum;
	private String cellNumEmplId;
	/**
	 * Maps employee id to customer id; once it exists, getMultiEmplStr uses only its keys.
	 */
	private Hashtable<String, Integer> emplList;
	private String jobEmplId;
	private List<DoeUserVoucher> vouchList;
	private DoeCompanionObj curUserAsCompanion;
	private Integer bookerCustId;

	public DoeUserInfo(){}
	public DoeUserInfo(DoeUserType userType, String cellOrEmail){
		this.userType = userType;
		this.cellOrEmail = cellOrEmail;
	}
	public DoeUserInfo(DoeUserType userType){
		this.userType = userType;		
	}
	/**
	 * A blank emplId or custId 0 leaves the map null; a null sVouchNum becomes "", which splits
	 * into one empty piece for addVouch to judge.
	 */
	public static DoeUserInfo init(DoeUserType userType, int custId, String emplId, String sVouchNum){
		DoeUserInfo rc = new DoeUserInfo(userType);
		rc.addEmpl(emplId, custId);
		String[] vouchArr = (sVouchNum==null ? "" : sVouchNum).split(","); 
		for (String vouchNum : vouchArr) {			
			rc.addVouch(new DoeUserVoucher(vouchNum));			
		}
		return rc;		
	}	
	public DoeUserType getUserType() {
		return userType;
	}

	public void setUserType(DoeUserType userType) {
		this.userType = userType;
	}

	public String getCellOrEmail() {
		return cellOrEmail;
	}

	public void setCellOrEmail(String cellOrEmail) {
		this.cellOrEmail = cellOrEmail;
	}
	public String getBookFor() {
		return bookFor;
	}
	public void setBookFor(String bookFor) {
		this.bookFor = bookFor;
	}
	public String getFormattedCellNum() {
		return formattedCellNum;
	}

	public void setFormattedCellNum(String formattedCellNum) {
		this.formattedCellNum = formattedCellNum;
	}

	public String getCellNumEmplId() {
		// Gated on the user type, so a value stored while another type is active is kept but
		// hidden.
		return userType==DoeUserType.CellNumEmplId ? cellNumEmplId : null;
	}

	public Integer getCellNumEmplCustId() {
		 // Null when the type differs, no map exists or the id was never added to the map.
		 if(userType==DoeUserType.CellNumEmplId  && this.emplList!=null) 
			 return emplList.get(cellNumEmplId);
		 else
			 return null;
	}

	public void setCellNumEmplId(String cellNumEmplId) {
		this.cellNumEmplId = cellNumEmplId;
	}
	/**
	 * Other passengers for booking, almost like companions.
	 * Taken from the emplList keys, or, when there is none, from
	 * cellNumEmplId + BookFor + jobEmplId.
	 */
	public String getMultiEmplStr() {
		// Without a map the HashSet also drops repeats, so bookFor "E1,E2" with jobEmplId "E2"
		// yields two ids.
		Set<String> multiEmpl = (emplList!=null ? emplList.keySet() : new HashSet<>());
		if (emplList==null) {
			switch(this.userType){			
			case CellNumEmplId:
				if (!StringUtils.isBlankString(cellNumEmplId))
					multiEmpl.add(cellNumEmplId);
				break;
			}		
			// Splitting null or "" gives a single empty element, which is skipped like any blank id.
			String[] bookForEmplArr = (bookFor==null ? "" : bookFor).split(",");
			for (String emplId : bookForEmplArr) {				
				if (!StringUtils.isBlankString(emplId))
					multiEmpl.add(emplId);
			}
			if (!StringUtils.isBlankString(jobEmplId))			
					multiEmpl.add(jobEmplId);
		}
		String rc = "";
		// Neither Hashtable keys nor HashSet entries have a fixed order, so the joined ids may
		// come out in any order.
		for (String emplId : multiEmpl) {
			rc += (rc.isEmpty() ? "" : ",") + emplId;
		}
		return rc;
	}
	public void addEmpl(String emplId, int custId){
		// Zero counts as no customer, so such pairs are dropped rather than stored.
		if (StringUtils.isBlankString(emplId) || custId==0)
			return;
		if (emplList== null)
			emplList= new Hashtable<>();
		// The first customer id stored for an employee stays; later adds for that employee are
		// ignored.
		if (!emplList.containsKey(emplId))
				emplList.put(emplId, custId);
		
	}
	public void addVouch(DoeUserVoucher userVouch) {
		if (userVouch == null || StringUtils.isBlankString(userVouch.getVouchNum()))
			return;
		if (vouchList == null)
			vouchList = new ArrayList<DoeUserVoucher>();
		for (DoeUserVoucher dv : vouchList) {
			// Numbers compare case-insensitively, so "ab1" after "AB1" is dropped and the earlier
			// object kept.
			if (dv.getVouchNum().equalsIgnoreCase(userVouch.getVouchNum()))
				return;
		}
		vouchList.add(userVouch);
	}
	public Hashtable<String, Integer> getEmplList() {
		return emplList;
	}
	public void setEmplList(Hashtable<String, Integer> emplList) {
		this.emplList = emplList;
	}
	public String getJobEmplId() {
		return jobEmplId;
	}
	public void setJobEmplId(String jobEmplId) {
		this.jobEmplId = jobEmplId;
	}	
	/**
	 * Inactive always fails; for an active voucher a null date passes and both bounds are
	 * inclusive, so an end date equal to dt is still valid.
	 */
	public boolean isVoucherValidForDay(DoeUserVoucher userVouch, LocalDate dt){
		if (!userVouch.isActive())
			return false;
		if (dt==null )
			return true;
		if ( (userVouch.getStartDt()!=null && userVouch.getStartDt().isAfter(dt)) )
			return false;
		if ( userVouch.getEndDt()!=null && userVouch.getEndDt().isBefore(dt) )
			return false;
		return true;
	}
	public DoeCompanionObj getCurUserAsCompanion() {
		return curUserAsCompanion;
	}
	public void setCurUserAsCompanion(DoeCompanionObj curUserAsCompanion) {
		this.curUserAsCompanion = curUserAsCompanion;
	}
	public String getCustIds() {
		String rc = "";
		if (emplList!= null) {			
			// Two employees sharing a custId put that number in twice; with no map the result is
			// "".
			for (int curId :emplList.values()) {
				rc += (rc.isEmpty() ? "" : ",") + curId;				
			}			
		}
		return rc;
	}
	public Integer getBookerCustId() {
		return bookerCustId;
	}
	public void setBookerCustId(Integer bookerCustId) {
		this.bookerCustId = bookerCustId;
	}
	public List<DoeUserVoucher> getVouchList() {
		return vouchList;
	}
	public void setVouchList(List<DoeUserVoucher> vouchList) {
		this.vouchList = vouchList;
	}
	public boolean containsVoucher(String vouchNum) {
		if (vouchList==null)
			return false;
		for (DoeUserVoucher dv : vouchList) {
			if (dv.getVouchNum().equalsIgnoreCase(vouchNum))
				return true;
		}
		return false;
	}
}
