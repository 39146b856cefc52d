/*
 * Holds one trip record as a mutable bean: people and addresses, vendor and affiliate links,
 * display colors and messages, permission flags, complaint and attestation details, and fare
 * amounts kept both as text fields and in an optional fare breakdown object. Nearly all members
 * are plain getters and setters with no checks; only the two pickup setters change the value on
 * the way in. Trips sort by dateLong through compareTo, while equals checks jobId plus a long list
 * of text and flag fields, and hashCode uses jobId alone. The addBreakdown methods create the
 * breakdown on first use and write one amount each into it.
 */
package com.sellarel.jlimoapi.wsobj.trip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Implements Comparable for ordering by dateLong and Serializable for transfer; there is no
 * constructor, so every field starts at its Java default except receiptTempIdList and
 * isJobLockedByUser, which are set where they are declared.
 */
public class TripObj implements Comparable<TripObj>, Serializable {
    /**
     * Fixed stream version id; changing it makes TripObj data serialized under the old value fail
     * to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -4826523236152024194L;

    private String custName;
    private String tel;
    /**
     * Only isBeforeNow reads this; date, time, fullDate and dateLong are set on their own and none
     * of them is derived from jobDate here, so callers that change one must set the others
     * themselves if they are to agree.
     */
    private Date jobDate;
    /**
     * Stored with every single quote turned into a space by setPickUp; pickUpWholeAddress below
     * gets the same treatment.
     */
    private String pickUp;
    private String pickUpWholeAddress; 
    /**
     * Stored exactly as given by its setter, quotes included, unlike the two pickup fields.
     */
    private String dropOffWholeAddress;
    private String dropOff;
    private String carClass;
    private String carId;
    /**
     * Held apart from jobStatusCd and statusDisplayStr; no method here derives one from another,
     * and equals compares all three.
     */
    private String status;
    // these 2 fields will hold the date and time 
    private String date;
    private String time;
    // hold Full date field 
    private String fullDate;
    private String eta;
    /**
     * Sole input to hashCode and the first field equals checks; a trip whose setter was never
     * called has 0.
     */
    private int jobId;
    private String customerFullName;
    private String compId;
    private String mtaTripId;
    private String mtaClientId;
    /**
     * Unlike mtaTripId and mtaClientId, this one takes no part in equals.
     */
    private String mtaFlex;

    // used to order trips in compareTo
    private Long dateLong;
    private String fare;
    /**
     * Kept as text, unlike the int jobId, and both ref ids are compared in equals.
     */
    private String refInJobId;
    private String refOutJobId;

    /**
     * Short Job ID used for display
     */
    private String displayJobId;
    
    /** id of vendor assigned */
    private int affBlngId;
    
    /** out going affiliate blng id - same as above but for outgoing trip */
    private int affBlngIdOut;
   
    /** the vendor's company id */
    private String remoteVendorCompId;
    
    /** the vendor's blng id */
    private Integer remoteVendorBlngId;
    private String affCarId;
    private String displayCarId;
    private Date dispatchPlannedDateTime;
    private Date dispatchEffectiveDateTime;
    private String affShortName;
    
    private String dispatchCmmt;
    private String puAirportCd;
    private String accessFee; 
    
    private String acctDisplayId;
    // job comment text
    private String cmmtTxt;
    private String jobStatusCd;
    private String custId;
    /**
     * Primitive, so 0 is what an unset value reads as.
     */
    private int taknUserEmpId;
    private String etaDtm;
    private String isVip;
    private String multiLegCd;
    
    private boolean affJobAssign;
    private String dispatchZoneCode;
    /**
     * Starts as an empty list, so getReceiptList gives a non-null list unless setReceiptTempIdList
     * is handed null; the list takes no part in equals.
     */
    private List<ReceiptObj> receiptTempIdList = new ArrayList<>();
    private String affiliatePhone;
    
    // text to display for the status, ie: cancelled, assigned, etc
   
    private String statusDisplayStr;
    
    // current row number of this trip in the data table
    private Integer rowNum;
    
    /**
     * editOK and cancelOK are plain values written by callers; nothing in this class computes
     * them, and both are compared in equals.
     */
    private boolean editOK;
    private String alertMsg;
    private String alertForeground;
    private String alertBackground;
    /**
     * Display text only; it is not compared in equals.
     */
    private String tillTimeLabel;
    
    private String custCallMsg;
    private String custCallForeground;
    private String custCallBackground;
    private boolean cancelOK;
    private String statusBackground;
    private String statusForeground;
    /**
     * A flag of its own; nothing here sets it from status or jobStatusCd, so callers keep them
     * consistent.
     */
    private boolean canceledTrip;
    // flag to check if job has been locked by a user
    private boolean isJobLockedByUser = false;
    private String carIdBackground;
    private String authTripStat;
    private String authTripStatForeground;
    private String authTripMsg;
    private String grandTotal;
    /**
     * The complaint fields from here through complaintId are left out of equals, so two trips that
     * differ only in complaint data are equal.
     */
    private String complaintStatDesc;
    private String complaintSubjectDesc;
    private String complaintResolveDesc;
    private String complaintCategoryDesc;
    // complaint status text foreground 
    private String complaintStatForeground;
    // complaint id
    private int complaintId;

    /** related steady schedule (optional) */
    private SteadyScheduleObj steadySched;

        // ===============
    // Requirements 1,2 3,4 and 5
    private String requirement1;
    private String requirement2;
    private String requirement3;
    private String requirement4;
    private String requirement5;
    // ===============
    private String fareAmt;
    private String tollAmt;
    private String taxAmt;
    private String parkingAmt;
    
            
    private String waitTimeAmt;
    private String stopsAmt;
    private String serviceFeeAmt;
    private String workersCommAmt;
    private String congestionfee;
    private String voucherFee;
    private String fuelAmt;
    private String procFee;
    private String couponAmt;
    private String miscAmt;
    private String meetAndgreetAmt;
    private String gratuityAmt;
    private String discountAmt;

    /**
     * Text form; the breakdown's value of the same name is set apart from it by
     * addBreakdownNycFund.
     */
    private String nycFund;    
    private boolean isAffCreatedJob;
    private boolean isAffRcvdJob;
    private String attestStatDesc;
    private String attestStatForeground;
    private String attestRespCd;
            
    
    
    /**
     * Boxed, so null means no amount was set, whereas the primitive fields read 0 when unset.
     */
    private Double chargedAmt;
    
    private String tripLinkStatCd;
    
    /**
     * Null until setFareBreakdown or the first addBreakdown call fills it.
     */
    private TripFareBreakdownObj fareBreakdown;
    
    private String deptDisplayId;
    
    private boolean canOnlyManageJobTime;
    
    private TripIdObj tripIdObj;
    
    /**
     * Nullable Boolean read through isCanSplitTrip, which treats null as false;
     * canReverseSplitTrip below works the same way.
     */
    private Boolean canSplitTrip;
    
    private Boolean canReverseSplitTrip;
    
    private String splitTripLegLabel;    
    
    /**
     * Starts null, unlike receiptTempIdList, so getStops can return null; setStops keeps the
     * caller's list reference.
     */
    private List<String> stops;
    
    /**
     * Boxed, so null marks a trip with no master job; unboxing the getter's result needs a null
     * check first.
     */
    private Integer masterJobId;
    
    /** job date before system now (ms) */
    public boolean isBeforeNow() {
        // A null jobDate gives false, and a date equal to the current millisecond also gives false
        // because the test is strict. Example: a jobDate set 1000 ms before now is below
        // System.currentTimeMillis() and returns true.
        if (jobDate != null) {
            if (jobDate.getTime()  < System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }
    
    public String getRemoteVendorCompId() {
        return remoteVendorCompId;
    }

    public void setRemoteVendorCompId(String remoteVendorCompId) {
        this.remoteVendorCompId = remoteVendorCompId;
    }

    public Integer getRemoteVendorBlngId() {
        return remoteVendorBlngId;
    }

    public void setRemoteVendorBlngId(Integer remoteVendorBlngId) {
        this.remoteVendorBlngId = remoteVendorBlngId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Returns the stored Date instance itself, so changing it from outside also changes what
     * isBeforeNow sees.
     */
    public Date getJobDate() {
        return jobDate;
    }

    /**
     * Keeps the caller's Date object by reference; mutating that Date later shifts this trip's
     * time too.
     */
    public void setJobDate(Date jobDate) {
        this.jobDate = jobDate;
    }

    public String getPickUp() {
        return pickUp;
    }

    /**
     * Throws NullPointerException on null because replaceAll runs on the argument; the pattern
     * matches one character, so O'Hare Terminal 1 is stored as O Hare Terminal 1.
     */
    public void setPickUp(String pickup) {
        // replace single quotes with spaces
        this.pickUp = pickup.replaceAll("\'"," ");
    }

    public String getPickUpWholeAddress() {
        return pickUpWholeAddress;
    }

    /**
     * Same quote replacement and the same null rule as setPickUp; the getter returns the replaced
     * text, not the input.
     */
    public void setPickUpWholeAddress(String pickupWholeAddress) {
        // replace single quotes with spaces
        this.pickUpWholeAddress = pickupWholeAddress.replaceAll("\'"," ");
    }

    public String getDropOffWholeAddress() {
        return dropOffWholeAddress;
    }

    /**
     * No quote replacement here, so a value with a quote comes back from the getter unchanged, and
     * null is accepted.
     */
    public void setDropOffWholeAddress(String dropOffWholeAddress) {
        this.dropOffWholeAddress = dropOffWholeAddress;
    }

    
    
    public String getDropOff() {
        return dropOff;
    }

    public void setDropOff(String dropoff) {
        this.dropOff = dropoff;
    }

    public String getCarClass() {
        return carClass;
    }

    public void setCarClass(String carClass) {
        this.carClass = carClass;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the field itself, so a caller that adds or removes receipts changes this trip's list
     * directly.
     */
    public List<ReceiptObj> getReceiptList() {
        return receiptTempIdList;
    }

    public void setReceiptTempIdList(List<ReceiptObj> receiptTempIdList) {
        this.receiptTempIdList = receiptTempIdList;
    }

    public String getDate() {
        return date;
    }

    /**
     * date and time are free text; neither is parsed or checked against jobDate or dateLong.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    /**
     * Orders by dateLong ascending: a trip with 1000 sorts before one with 2000, and equal values
     * give 0 whatever the other fields hold. Both trips need a non-null dateLong, because
     * Long.compare takes primitives and unboxing a null Long throws NullPointerException.
     */
    @Override
    public int compareTo(TripObj o) {
        return Long.compare(this.getDateLong(), o.getDateLong());
    }

    public String getCustomerFullName() {
        return customerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    public Long getDateLong() {
        return dateLong;
    }

    /**
     * Accepts null, but a trip with null here makes compareTo throw, so set it before any sort.
     */
    public void setDateLong(Long dateLong) {
        this.dateLong = dateLong;
    }

    public Double getChargedAmt() {
        return chargedAmt;
    }

    public void setChargedAmt(Double chargedAmt) {
        this.chargedAmt = chargedAmt;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getRefInJobId() {
        return refInJobId;
    }

    public void setRefInJobId(String refInJobId) {
        this.refInJobId = refInJobId;
    }

    public String getRefOutJobId() {
        return refOutJobId;
    }

    public void setRefOutJobId(String refOutJobId) {
        this.refOutJobId = refOutJobId;
    }

    public String getDisplayJobId() {
        return displayJobId;
    }

    public void setDisplayJobId(String displayJobId) {
        this.displayJobId = displayJobId;
    }

   
    public int getAffBlngId() {
        return affBlngId;
    }

    /**
     * Alias of getAffBlngId, the inbound counterpart to getAffBlngIdOut; the In and plain names
     * read the same affBlngId field.
     */
    public int getAffBlngIdIn() {
        return this.getAffBlngId();
    }
    
    public void setAffBlngId(int affBlngId) {
        this.affBlngId = affBlngId;
    }

    /**
     * Delegates to setAffBlngId so the In name and the plain name stay one field.
     */
    public void setAffBlngIdIn(int affBlngId) {
        this.setAffBlngId(affBlngId);
    }

    public String getAffCarId() {
        return affCarId;
    }

    public void setAffCarId(String affCarId) {
        this.affCarId = affCarId;
    }

    public String getDisplayCarId() {
        return displayCarId;
    }

    public void setDisplayCarId(String displayCarId) {
        this.displayCarId = displayCarId;
    }

    public Date getDispatchPlannedDateTime() {
        return dispatchPlannedDateTime;
    }

    public void setDispatchPlannedDateTime(Date dispatchPlannedDateTime) {
        this.dispatchPlannedDateTime = dispatchPlannedDateTime;
    }

    public Date getDispatchEffectiveDateTime() {
        return dispatchEffectiveDateTime;
    }

    public void setDispatchEffectiveDateTime(Date dispatchEffectiveDateTime) {
        this.dispatchEffectiveDateTime = dispatchEffectiveDateTime;
    }

    public String getAffShortName() {
        return affShortName;
    }

    public void setAffShortName(String affShortName) {
        this.affShortName = affShortName;
    }

    public String getDispatchCmmt() {
        return dispatchCmmt;
    }

    public void setDispatchCmmt(String dispatchCommt) {
        this.dispatchCmmt = dispatchCommt;
    }

    public String getPuAirportCd() {
        return puAirportCd;
    }

    public void setPuAirportCd(String puAirportCd) {
        this.puAirportCd = puAirportCd;
    }

    public String getAcctDisplayId() {
        return acctDisplayId;
    }

    public void setAcctDisplayId(String acctDisplayId) {
        this.acctDisplayId = acctDisplayId;
    }

    public String getCmmtTxt() {
        return cmmtTxt;
    }

    public void setCmmtTxt(String cmmtTxt) {
        this.cmmtTxt = cmmtTxt;
    }

    public String getJobStatusCd() {
        return jobStatusCd;
    }

    public void setJobStatusCd(String jobStatusCd) {
        this.jobStatusCd = jobStatusCd;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public int getTaknUserEmpId() {
        return taknUserEmpId;
    }

    public void setTaknUserEmpId(int taknUserEmpId) {
        this.taknUserEmpId = taknUserEmpId;
    }

    
    
    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }


    /**
     * Separate from affBlngId; setting one never changes the other, and equals compares both.
     */
    public int getAffBlngIdOut() {
        return affBlngIdOut;
    }

    public void setAffBlngIdOut(int affBlngIdOut) {
        this.affBlngIdOut = affBlngIdOut;
    }

    public String getEtaDtm() {
        return etaDtm;
    }

    public void setEtaDtm(String etaDtm) {
        this.etaDtm = etaDtm;
    }

 
    public boolean isAffJobAssign() {
        return affJobAssign;
    }

    public void setAffJobAssign(boolean affJobAssign) {
        this.affJobAssign = affJobAssign;
    }

    public String getDispatchZoneCode() {
        return dispatchZoneCode;
    }

    public void setDispatchZoneCode(String dispatchZoneCode) {
        this.dispatchZoneCode = dispatchZoneCode;
    }

    public String getMtaTripId() {
        return mtaTripId;
    }

    public void setMtaTripId(String mtaTripId) {
        this.mtaTripId = mtaTripId;
    }
    
    public String getMtaClientId() {
        return mtaClientId;
    }

    public void setMtaClientId(String mtaClientId) {
        this.mtaClientId = mtaClientId;
    }

    public String getMtaFlex() {
        return mtaFlex;
    }

    public void setMtaFlex(String mtaFlex) {
        this.mtaFlex = mtaFlex;
    }

    public String getAffiliatePhone() {
        return affiliatePhone;
    }

    public void setAffiliatePhone(String affiliatePhone) {
        this.affiliatePhone = affiliatePhone;
    }

    public String getStatusDisplayStr() {
        return statusDisplayStr;
    }

    public void setStatusDisplayStr(String statusDisplayStr) {
        this.statusDisplayStr = statusDisplayStr;
    }
    
    public Integer getRowNum() {
        return rowNum;
    }

    /**
     * rowNum is compared in equals, so two copies of one trip that differ only in table position
     * are not equal.
     */
    public void setRowNum(Integer rowNum) {
        this.rowNum = rowNum;
    }

    public boolean isEditOK() {
        return editOK;
    }

    public void setEditOK(boolean editOK) {
        this.editOK = editOK;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getAlertForeground() {
        return alertForeground;
    }

    public void setAlertForeground(String alertForeground) {
        this.alertForeground = alertForeground;
    }

    public String getAlertBackground() {
        return alertBackground;
    }

    public void setAlertBackground(String alertBackground) {
        this.alertBackground = alertBackground;
    }

    public String getCustCallMsg() {
        return custCallMsg;
    }

    public void setCustCallMsg(String custCallMsg) {
        this.custCallMsg = custCallMsg;
    }

    public String getCustCallForeground() {
        return custCallForeground;
    }

    public void setCustCallForeground(String custCallForeground) {
        this.custCallForeground = custCallForeground;
    }

    public String getCustCallBackground() {
        return custCallBackground;
    }

    public void setCustCallBackground(String custCallBackground) {
        this.custCallBackground = custCallBackground;
    }

    public boolean isCancelOK() {
        return cancelOK;
    }

    public void setCancelOK(boolean cancelOK) {
        this.cancelOK = cancelOK;
    }

    public String getStatusBackground() {
        return statusBackground;
    }

    public void setStatusBackground(String statusBackground) {
        this.statusBackground = statusBackground;
    }

    public String getStatusForeground() {
        return statusForeground;
    }

    public void setStatusForeground(String statusForeground) {
        this.statusForeground = statusForeground;
    }

    public boolean isCanceledTrip() {
        return canceledTrip;
    }

    public void setCanceledTrip(boolean canceledTrip) {
        this.canceledTrip = canceledTrip;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }

    public boolean isJobLockedByUser() {
        return isJobLockedByUser;
    }

    /**
     * Only records the flag; no locking happens here, and the value is compared in equals.
     */
    public void setJobLockedByUser(boolean isJobLockedByUser) {
        this.isJobLockedByUser = isJobLockedByUser;
    }
    
    
    
    
    //================
    // other methods 
    
    @Override
    public boolean equals(Object o) {
    /* Check whether both objects are identical or not */
    if(super.equals(o))
        return true;
 
    /* Check whether o is not instance of TripObj class */
    if (!(o instanceof TripObj))
        return false;
 
    // Identity short-circuits first through Object.equals; any other object that is not a TripObj,
    // null included, is rejected by instanceof before this cast.
    TripObj u = (TripObj) o;
    // Primitives are compared with == and objects with Objects.equals, so two nulls count as
    // equal. Left out are dateLong, jobDate, every amount field, fareBreakdown, the receipt and
    // stop lists, and the complaint, attestation, requirement and authorization fields. Example:
    // two trips with jobId 42 that differ only in statusForeground are unequal, yet share a
    // hashCode.
    return jobId == u.getJobId() &&
            Objects.equals(custName, u.getCustName()) &&
            Objects.equals(tel, u.getTel()) &&
            Objects.equals(pickUp, u.getPickUp()) &&
            Objects.equals(pickUpWholeAddress, u.getPickUpWholeAddress())  && Objects.equals(dropOffWholeAddress, u.getDropOffWholeAddress()) &&            
            Objects.equals(dropOff, u.getDropOff()) &&
            Objects.equals(carClass, u.getCarClass()) &&
            Objects.equals(carId, u.getCarId()) &&
            Objects.equals(status, u.getStatus()) &&
            Objects.equals(date, u.getDate()) &&
            Objects.equals(time, u.getTime()) &&
            Objects.equals(customerFullName, u.getCustomerFullName()) &&
            Objects.equals(eta, u.getEta()) &&
            Objects.equals(fare, u.getFare()) &&
            Objects.equals(refInJobId, u.getRefInJobId()) &&
            Objects.equals(refOutJobId, u.getRefOutJobId()) &&
            Objects.equals(displayJobId, u.getDisplayJobId()) &&
            affBlngId == u.getAffBlngId() &&
            affBlngIdOut == u.getAffBlngIdOut() &&
            Objects.equals(affCarId, u.getAffCarId()) &&
            Objects.equals(displayCarId, u.getDisplayCarId()) &&
            Objects.equals(affShortName, u.getAffShortName()) &&
            Objects.equals(dispatchCmmt, u.getDispatchCmmt()) &&
            Objects.equals(puAirportCd, u.getPuAirportCd()) &&
            Objects.equals(acctDisplayId, u.getAcctDisplayId()) &&
            Objects.equals(cmmtTxt, u.getCmmtTxt()) &&
            Objects.equals(jobStatusCd, u.getJobStatusCd()) &&
            Objects.equals(custId, u.getCustId()) &&
            this.taknUserEmpId == u.getTaknUserEmpId() &&
            Objects.equals(compId, u.getCompId()) &&
            Objects.equals(etaDtm, u.getEtaDtm()) &&
            this.affJobAssign == u.isAffJobAssign() &&
            Objects.equals(dispatchZoneCode, u.getDispatchZoneCode()) &&
            Objects.equals(mtaTripId, u.getMtaTripId()) &&
            Objects.equals(mtaClientId, u.getMtaClientId()) &&
            Objects.equals(affiliatePhone, u.getAffiliatePhone()) &&
            Objects.equals(this.remoteVendorCompId, u.getRemoteVendorCompId()) &&
            Objects.equals(this.remoteVendorBlngId,u.getRemoteVendorBlngId()) &&
            Objects.equals(statusDisplayStr, u.getStatusDisplayStr()) &&
            Objects.equals(statusBackground, u.getStatusBackground()) &&
            Objects.equals(statusForeground, u.getStatusForeground()) &&
            Objects.equals(rowNum, u.getRowNum()) &&
            this.editOK == u.isEditOK() &&
            Objects.equals(alertMsg, u.alertMsg) &&
            Objects.equals(alertForeground, u.getAlertForeground()) &&
            Objects.equals(alertBackground, u.getAlertBackground()) &&
            Objects.equals(custCallMsg, u.getCustCallMsg()) &&
            Objects.equals(custCallForeground, u.getCustCallForeground()) &&
            Objects.equals(custCallBackground, u.getCustCallBackground()) &&
            this.cancelOK == u.isCancelOK() &&
            this.canceledTrip == u.isCanceledTrip() &&
            Objects.equals(fullDate, u.getFullDate())&&
            this.isJobLockedByUser == u.isJobLockedByUser;
            
}

    /**
     * Changing jobId after adding a trip to a HashSet or HashMap leaves it stored under its old
     * hash, so lookups by the new state miss it.
     */
    @Override
    public int hashCode() {
        // jobId is compared in equals, so trips that are equal share this hash.
        return Integer.hashCode(jobId);
    }

    public String getCarIdBackground() {
        return carIdBackground;
    }

    public void setCarIdBackground(String carIdBackground) {
        this.carIdBackground = carIdBackground;
    }

    public String getAuthTripStat() {
        return authTripStat;
    }

    public void setAuthTripStat(String authTripStat) {
        this.authTripStat = authTripStat;
    }

    public String getAuthTripStatForeground() {
        return authTripStatForeground;
    }

    public void setAuthTripStatForeground(String authTripStatForeground) {
        this.authTripStatForeground = authTripStatForeground;
    }

    public String getAuthTripMsg() {
        return authTripMsg;
    }

    public void setAuthTripMsg(String authTripMsg) {
        this.authTripMsg = authTripMsg;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getComplaintStatDesc() {
        return complaintStatDesc;
    }

    public void setComplaintStatDesc(String complaintStatDesc) {
        this.complaintStatDesc = complaintStatDesc;
    }

    public String getComplaintSubjectDesc() {
        return complaintSubjectDesc;
    }

    public void setComplaintSubjectDesc(String complaintSubjectDesc) {
        this.complaintSubjectDesc = complaintSubjectDesc;
    }

    public String getComplaintResolveDesc() {
        return complaintResolveDesc;
    }

    public void setComplaintResolveDesc(String complaintResolveDesc) {
        this.complaintResolveDesc = complaintResolveDesc;
    }

    public String getComplaintCategoryDesc() {
        return complaintCategoryDesc;
    }

    public void setComplaintCategoryDesc(String complaintCategoryDesc) {
        this.complaintCategoryDesc = complaintCategoryDesc;
    }

    public String getComplaintStatForeground() {
        return complaintStatForeground;
    }

    public void setComplaintStatForeground(String complaintStatForeground) {
        this.complaintStatForeground = complaintStatForeground;
    }

    public int getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(int complaintId) {
        this.complaintId = complaintId;
    }
    /**
     * Null when no steady schedule is set; nothing here creates one.
     */
    public SteadyScheduleObj getSteadySched() {
        return steadySched;
    }

    public void setSteadySched(SteadyScheduleObj steadySched) {
        this.steadySched = steadySched;
    }

    public String getRequirement1() {
        return requirement1;
    }

    public void setRequirement1(String requirement1) {
        this.requirement1 = requirement1;
    }

    public String getRequirement2() {
        return requirement2;
    }

    public void setRequirement2(String requirement2) {
        this.requirement2 = requirement2;
    }

    public String getRequirement3() {
        return requirement3;
    }

    public void setRequirement3(String requirement3) {
        this.requirement3 = requirement3;
    }

    public String getRequirement4() {
        return requirement4;
    }

    public void setRequirement4(String requirement4) {
        this.requirement4 = requirement4;
    }

    public String getRequirement5() {
        return requirement5;
    }

    public void setRequirement5(String requirement5) {
        this.requirement5 = requirement5;
    }

    public String getFareAmt() {
        return fareAmt;
    }

    public void setFareAmt(String fareAmt) {
        this.fareAmt = fareAmt;
    }

    public String getTollAmt() {
        return tollAmt;
    }

    public void setTollAmt(String tollAmt) {
        this.tollAmt = tollAmt;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
    }

    public String getParkingAmt() {
        return parkingAmt;
    }

    public void setParkingAmt(String parkingAmt) {
        this.parkingAmt = parkingAmt;
    }

    public String getWaitTimeAmt() {
        return waitTimeAmt;
    }

    public void setWaitTimeAmt(String waitTimeAmt) {
        this.waitTimeAmt = waitTimeAmt;
    }

    public String getStopsAmt() {
        return stopsAmt;
    }

    public void setStopsAmt(String stopsAmt) {
        this.stopsAmt = stopsAmt;
    }

    public String getServiceFeeAmt() {
        return serviceFeeAmt;
    }

    public void setServiceFeeAmt(String serviceFeeAmt) {
        this.serviceFeeAmt = serviceFeeAmt;
    }

    public String getWorkersCommAmt() {
        return workersCommAmt;
    }

    public void setWorkersCommAmt(String workersCommAmt) {
        this.workersCommAmt = workersCommAmt;
    }

    /**
     * Returns the raw string rather than a boolean, despite the is prefix; setVip stores any text,
     * null included, unchanged.
     */
    public String isVip() {
        return this.isVip;
    }
    
    public void setVip(String ss) {
        this.isVip=ss;
    }

    public String getCongestionfee() {
        return congestionfee;
    }

    public void setCongestionfee(String congestionfee) {
        this.congestionfee = congestionfee;
    }

    public String getVoucherFee() {
        return voucherFee;
    }

    public void setVoucherFee(String voucherFee) {
        this.voucherFee = voucherFee;
    }

    public String getFuelAmt() {
        return fuelAmt;
    }

    public void setFuelAmt(String fuelAmt) {
        this.fuelAmt = fuelAmt;
    }

    public String getProcFee() {
        return procFee;
    }

    public void setProcFee(String procFee) {
        this.procFee = procFee;
    }

    public String getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(String couponAmt) {
        this.couponAmt = couponAmt;
    }

    public String getMiscAmt() {
        return miscAmt;
    }

    public void setMiscAmt(String miscAmt) {
        this.miscAmt = miscAmt;
    }

    public String getMeetAndgreetAmt() {
        return meetAndgreetAmt;
    }

    public void setMeetAndgreetAmt(String meetAndgreetAmt) {
        this.meetAndgreetAmt = meetAndgreetAmt;
    }

    public String getGratuityAmt() {
        return gratuityAmt;
    }

    public void setGratuityAmt(String gratuityAmt) {
        this.gratuityAmt = gratuityAmt;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getNycFund() {
        return nycFund;
    }

    public void setNycFund(String nycFund) {
        this.nycFund = nycFund;
    }

    public boolean isAffCreatedJob() {
        return isAffCreatedJob;
    }

    public void setAffCreatedJob(boolean isAffCreatedJob) {
        this.isAffCreatedJob = isAffCreatedJob;
    }

    public boolean isAffRcvdJob() {
        return isAffRcvdJob;
    }

    public void setAffRcvdJob(boolean isAffRcvdJob) {
        this.isAffRcvdJob = isAffRcvdJob;
    }

    /** Attestation status description */
    public String getAttestStatDesc() {
        return attestStatDesc;
    }

    public void setAttestStatDesc(String attestStatDesc) {
        this.attestStatDesc = attestStatDesc;
    }

    public String getAttestStatForeground() {
        return attestStatForeground;
    }

    public void setAttestStatForeground(String attestStatForeground) {
        this.attestStatForeground = attestStatForeground;
    }

    public String getAttestRespCd() {
        return attestRespCd;
    }

    public void setAttestRespCd(String attestRespCd) {
        this.attestRespCd = attestRespCd;
    }

    public void setTillTimeLabel(String tillTimeLabel) {
        this.tillTimeLabel = tillTimeLabel;
    }

    public String getTillTimeLabel() {
        return tillTimeLabel;
    }

    /**
     * Text form; the breakdown's access fee is a separate Double set through
     * addBreakdownAccessFee.
     */
    public String getAccessFee() {
        return accessFee;
    }

    public void setAccessFee(String accessFee) {
        this.accessFee = accessFee;
    }

    /** does nothing */
    public void initGrandTotal(Double grandTotal, String fare) {
    }

    public String getDeptDisplayId() {
        return deptDisplayId;
    }

    public void setDeptDisplayId(String deptDisplayId) {
        this.deptDisplayId = deptDisplayId;
    }

    /**
     * Can return null when neither setFareBreakdown nor any addBreakdown method has been called.
     */
    public TripFareBreakdownObj getFareBreakdown() {
        return fareBreakdown;
    }

    public void setFareBreakdown(TripFareBreakdownObj fareBreakdown) {
        this.fareBreakdown = fareBreakdown;
    }
    
    /**
     * sets the "grand total" on this trip's fare breakdown, creating it if needed
     * @param grandTotal 
     */
    public void addBreakdownGrandTotal(Double grandTotal) {
        // Lazy creation: the first addBreakdown call of any kind builds the breakdown and later
        // calls reuse it, so values set earlier survive. Example: addBreakdownFare(50.0) then
        // addBreakdownTax(4.5) leaves one breakdown holding both.
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setGrandTotal(grandTotal);
    }
    /**
     * sets the "fare" on this trip's fare breakdown, creating it if needed
     * @param fare 
     */
    public void addBreakdownFare(Double fare) {
        // Same lazy pattern; the fare argument goes to the breakdown as given, null included, and
        // the fareAmt string is left alone.
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setFare(fare);
    }
    /**
     * sets the "toll" on this trip's fare breakdown, creating it if needed
     * @param tolls 
     */
    public void addBreakdownToll(Double tolls) {
        // Writes through setTolls, the plural name the breakdown uses, leaving the tollAmt string
        // untouched.
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setTolls(tolls);
    }
    /**
     * sets the "tax" on this trip's fare breakdown, creating it if needed
     * @param tax 
     */
    public void addBreakdownTax(Double tax) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setTax(tax);
    }
    /**
     * sets the "parking" on this trip's fare breakdown, creating it if needed
     * @param parking 
     */
    public void addBreakdownParking(Double parking) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setParking(parking);
    }
    /**
     * sets the "access fee" on this trip's fare breakdown, creating it if needed
     * @param accessFee 
     */
    public void addBreakdownAccessFee(Double accessFee) {
        // Independent of the accessFee string field, which this leaves untouched.
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setAccessFee(accessFee);
    }
    /**
     * sets the "wait time" on this trip's fare breakdown, creating it if needed
     * @param waitTime 
     */
    public void addBreakdownWaitTime(Double waitTime) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setWaitTime(waitTime);
    }
    /**
     * sets the "stops" on this trip's fare breakdown, creating it if needed
     * @param stops 
     */
    public void addBreakdownStops(Double stops) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setStops(stops);
    }
    /**
     * sets the "congestion fee" on this trip's fare breakdown, creating it if needed
     * @param congestionFee 
     */
    public void addBreakdownCongestionFee(Double congestionFee) {
        // Fills the breakdown only; the congestionfee string keeps whatever its own setter stored.
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setCongestionFee(congestionFee);
    }
    /**
     * sets the "voucher fee" on this trip's fare breakdown, creating it if needed
     * @param voucherFee 
     */
    public void addBreakdownVoucherFee(Double voucherFee) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setVoucherFee(voucherFee);
    }
    /**
     * sets the "proc fee" on this trip's fare breakdown, creating it if needed
     * @param procFee 
     */
    public void addBreakdownProcFee(Double procFee) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setProcFee(procFee);
    }
    /**
     * sets the "misc" on this trip's fare breakdown, creating it if needed
     * @param misc 
     */
    public void addBreakdownMisc(Double misc) {
        // Same lazy pattern; miscAmt stays as it was.
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setMisc(misc);
    }
    /**
     * sets the "meet and greet" on this trip's fare breakdown, creating it if needed
     * @param meetAndGreet 
     */
    public void addBreakdownMeetAndGreet(Double meetAndGreet) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setMeetAndGreet(meetAndGreet);
    }
    /**
     * sets the "gratuity" on this trip's fare breakdown, creating it if needed
     * @param gratuity 
     */
    public void addBreakdownGratuity(Double gratuity) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setGratuity(gratuity);
    }
    /**
     * sets the "coupon" on this trip's fare breakdown, creating it if needed
     * @param coupon 
     */
    public void addBreakdownCoupon(Double coupon) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setCoupon(coupon);
    }
    /**
     * sets the "discount" on this trip's fare breakdown, creating it if needed
     * @param discount 
     */
    public void addBreakdownDiscount(Double discount) {
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setDiscount(discount);
    }
    /**
     * sets the "workers comm" on this trip's fare breakdown, creating it if needed
     * @param workersComm 
     */
    public void addBreakdownWorkersComm(Double workersComm) {
        // Writes the breakdown value only; workersCommAmt is a separate string.
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setWorkersComm(workersComm);
    }
    /**
     * sets the "nyc fund" on this trip's fare breakdown, creating it if needed
     * @param nysFund 
     */
    public void addBreakdownNycFund(Double nysFund) {
        // The argument name differs, but the value goes to setNycFund on the breakdown; the
        // nycFund string field is not changed.
        if (this.fareBreakdown == null) this.fareBreakdown = new TripFareBreakdownObj();
        this.fareBreakdown.setNycFund(nysFund);
    }


    public String getTripLinkStatCd() {
        return tripLinkStatCd;
    }

    public void setTripLinkStatCd(String tripLinkStatCd) {
        this.tripLinkStatCd = tripLinkStatCd;
    }

    public TripIdObj getTripIdObj() {
        return tripIdObj;
    }

    public void setTripIdObj(TripIdObj tripIdObj) {
        this.tripIdObj = tripIdObj;
    }

    public boolean isCanSplitTrip() {
        // Boolean.TRUE == compares references; autoboxed true and Boolean.valueOf(true) give that
        // cached instance, and null gives false without being unboxed.
        return Boolean.TRUE == this.canSplitTrip;
    }

    /**
     * Null is allowed and later reads as false through isCanSplitTrip.
     */
    public void setCanSplitTrip(Boolean canSplitTrip) {
        this.canSplitTrip = canSplitTrip;
    }

    public boolean isCanReverseSplitTrip() {
        // Same null-as-false rule as isCanSplitTrip.
        return Boolean.TRUE == this.canReverseSplitTrip;
    }

    public void setCanReverseSplitTrip(Boolean canReverseSplitTrip) {
        this.canReverseSplitTrip = canReverseSplitTrip;
    }

    public String getSplitTripLegLabel() {
        return splitTripLegLabel;
    }

    public void setSplitTripLegLabel(String splitTripLegLabel) {
        this.splitTripLegLabel = splitTripLegLabel;
    }

    public List<String> getStops() {
        return stops;
    }

    public void setStops(List<String> stops) {
        this.stops = stops;
    }

    public String getMultiLegCd() {
        return multiLegCd;
    }

    public void setMultiLegCd(String multiLegCd) {
        this.multiLegCd = multiLegCd;
    }

    public Integer getMasterJobId() {
        return masterJobId;
    }

    public void setMasterJobId(Integer masterJobId) {
        this.masterJobId = masterJobId;
    }

    /**
     * Primitive, so a new trip reads false until set.
     */
    public boolean isCanOnlyManageJobTime() {
        return canOnlyManageJobTime;
    }

    public void setCanOnlyManageJobTime(boolean canOnlyManageJobTime) {
        this.canOnlyManageJobTime = canOnlyManageJobTime;
    }

}
