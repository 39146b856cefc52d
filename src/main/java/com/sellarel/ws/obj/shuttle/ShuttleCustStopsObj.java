/*
 * Collects everything shown for one customer's shuttle stop booking: schedId and stopId keys,
 * display flags, booking block texts, pickup and drop-off times and places, seats, fare and
 * payment, passenger and validation codes, route details, car status, ETA strings and a message
 * list. Almost every member is a plain accessor that stores and returns values as given, with no
 * derivation between related fields. The only logic is addMessageObj, which builds the message
 * list on first use.
 */
package com.sellarel.ws.obj.shuttle;

import java.util.ArrayList;
import java.util.List;

public class ShuttleCustStopsObj { 
    
    /**
     * Both keys are set by the only constructor, so every instance starts with them; setters may
     * change them later.
     */
    private int schedId;
    private int stopId;    
    
    /**
     * Boxed Booleans: null means unset, which is distinct from false, and unboxing them while null
     * throws NullPointerException.
     */
    private Boolean showBoardingPass;
    private Boolean showEta;
    private Boolean showMap;
    
    /**
     * The block code and its three texts are separate fields; nothing here fills the texts from
     * the code.
     */
    private ShuttleCustBookType bookType;
    private String bookBlockCd;
    private String bookBlockMsg;
    private String bookBlockDtlMsg; 
    private String bookBlockBtnTxt;
    /**
     * Another three-state flag that stays null when never set.
     */
    private Boolean isUserBoarded;
    private String multiVehicleDisplayCd;
    

    /**
     * Primitive longs default to 0 when unset; puTmStr and doTmStr are set on their own and are
     * not derived from these.
     */
    private long puDtm;
    private String puLoc;
    private String puAddr;
    private long doDtm;     
    private String doLoc;
    private String doAddr;
    private String doTmStr; 
    private String puTmStr; 
    
    private String shuttleUserType;
    /**
     * Boxed, so both stay null until set, which is distinct from 0.
     */
    private Integer totalSeats;
    private Integer availableSeats;
    private ShuttleRouteGrpObj bookShuttleOption;
    /**
     * Fare and paid amounts are kept separately; nothing here compares them or derives one from
     * the other.
     */
    private Double fareAmt;
    private Double paidAmt;
    
    /**
     * Boxed, so it stays null until setJobId runs.
     */
    private Integer jobId;
    private String lastName;
    private String firstName;
    private String validateCd;
    private String qrValidateCd;
    
    /**
     * Held apart from bookShuttleOption; nothing here keeps the two matching.
     */
    private Integer routeGrpId;
    private Integer routeId;
    private String routeName;
    private String routeDesc;
    private String dateRouteGrpMsg;
    private String carStatusCd;
    private String carStatusMsg;
    private Boolean isDateWithNoSchedules;
    private String paidWith;
    /**
     * Typed Object, so any value can be stored, and readers must check its type before casting.
     */
    private Object paidWithDtl;
    /**
     * Null until setMessages or the first addMessageObj call; once set, the same list instance is
     * shared with callers.
     */
    private List<ShuttleMsgObj> messages;
    
    /**
     * ETA values are held as display strings rather than numbers, so no arithmetic is done on them
     * here.
     */
    private String etaMinutesStr;
    private String etaTmStr;
    private String dropOffEtaMinutesStr;
    private String dropOffEtaTmStr;
    
    

  /**
   * Only constructor: every other field keeps its default, which is null for object types and 0
   * for puDtm and doDtm.
   */
  public ShuttleCustStopsObj(int schedId, int stopId) {
      this.schedId = schedId;
      this.stopId = stopId;
  }


    public int getSchedId() {
        return schedId;
    }


    public void setSchedId(int schedId) {
        this.schedId = schedId;
    }


    public int getStopId() {
        return stopId;
    }


    public void setStopId(int stopId) {
        this.stopId = stopId;
    }





    public String getPuAddr() {
        return puAddr;
    }


    public void setPuAddr(String puAddr) {
        this.puAddr = puAddr;
    }


    public String getDoAddr() {
        return doAddr;
    }






    public String getPuLoc() {
        return puLoc;
    }


    public void setPuLoc(String puLoc) {
        this.puLoc = puLoc;
    }


    public String getDoLoc() {
        return doLoc;
    }


    public void setDoLoc(String doLoc) {
        this.doLoc = doLoc;
    }


    public void setDoAddr(String doAddr) {
        this.doAddr = doAddr;
    }


    /**
     * Returns the raw long; 0 here can mean the time was never set.
     */
    public long getPuDtm() {
        return puDtm;
    }


    public void setPuDtm(long puDtm) {
        this.puDtm = puDtm;
    }


    public long getDoDtm() {
        return doDtm;
    }


    public void setDoDtm(long doDtm) {
        this.doDtm = doDtm;
    }


    public ShuttleCustBookType getBookType() {
        return bookType;
    }


    public void setBookType(ShuttleCustBookType bookType) {
        this.bookType = bookType;
    }


    public Integer getJobId() {
        return jobId;
    }


    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }






    public String getShuttleUserType() {
        return shuttleUserType;
    }


    public void setShuttleUserType(String shuttleUserType) {
        this.shuttleUserType = shuttleUserType;
    }


    /**
     * Returns the stored ShuttleRouteGrpObj itself, so changes made through it show in this
     * object.
     */
    public ShuttleRouteGrpObj getBookShuttleOption() {
        return bookShuttleOption;
    }


    public void setBookShuttleOption(ShuttleRouteGrpObj bookShuttleOption) {
        this.bookShuttleOption = bookShuttleOption;
    }


    public Boolean getShowBoardingPass() {
        return showBoardingPass;
    }


    public void setShowBoardingPass(Boolean showBoardingPass) {
        this.showBoardingPass = showBoardingPass;
    }


    public Integer getRouteGrpId() {
        return routeGrpId;
    }


    public void setRouteGrpId(Integer routeGrpId) {
        this.routeGrpId = routeGrpId;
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


    public String getPuTmStr() {
        return puTmStr;
    }


    public void setPuTmStr(String puTmStr) {
        this.puTmStr = puTmStr;
    }


    public String getDoTmStr() {
        return doTmStr;
    }


    public void setDoTmStr(String doTmStr) {
        this.doTmStr = doTmStr;
    }


    public String getValidateCd() {
        return validateCd;
    }


    public void setValidateCd(String validateCd) {
        this.validateCd = validateCd;
    }


    public String getQrValidateCd() {
        return qrValidateCd;
    }


    public void setQrValidateCd(String qrValidateCd) {
        this.qrValidateCd = qrValidateCd;
    }




    public Integer getTotalSeats() {
        return totalSeats;
    }


    public void setTotalSeats(Integer totalSeats) {
        this.totalSeats = totalSeats;
    }


    public Integer getAvailableSeats() {
        return availableSeats;
    }


    public void setAvailableSeats(Integer availableSeats) {
        this.availableSeats = availableSeats;
    }


    /**
     * Double amounts carry binary rounding, so sums may need rounding before display.
     */
    public Double getFareAmt() {
        return fareAmt;
    }


    public void setFareAmt(Double fareAmt) {
        this.fareAmt = fareAmt;
    }


    public String getCarStatusCd() {
        return carStatusCd;
    }


    public void setCarStatusCd(String carStatusCd) {
        this.carStatusCd = carStatusCd;
    }


    public String getCarStatusMsg() {
        return carStatusMsg;
    }


    public void setCarStatusMsg(String carStatusMsg) {
        this.carStatusMsg = carStatusMsg;
    }


    public String getEtaMinutesStr() {
        return etaMinutesStr;
    }


    public void setEtaMinutesStr(String etaMinutesStr) {
        this.etaMinutesStr = etaMinutesStr;
    }


    public String getEtaTmStr() {
        return etaTmStr;
    }


    public void setEtaTmStr(String etaTmStr) {
        this.etaTmStr = etaTmStr;
    }


    public String getDropOffEtaMinutesStr() {
        return dropOffEtaMinutesStr;
    }


    public void setDropOffEtaMinutesStr(String dropOffEtaMinutesStr) {
        this.dropOffEtaMinutesStr = dropOffEtaMinutesStr;
    }

    public String getDropOffEtaTmStr() {
        return dropOffEtaTmStr;
    }

    public void setDropOffEtaTmStr(String dropOffEtaTmStr) {
        this.dropOffEtaTmStr = dropOffEtaTmStr;
    }

    public Boolean getShowMap() {
        return showMap;
    }

    public void setShowMap(Boolean showMap) {
        this.showMap = showMap;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(Double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public String getPaidWith() {
        return paidWith;
    }

    public void setPaidWith(String paidWith) {
        this.paidWith = paidWith;
    }

    public Boolean getIsDateWithNoSchedules() {
        return isDateWithNoSchedules;
    }

    public void setIsDateWithNoSchedules(Boolean isDateWithNoSchedules) {
        this.isDateWithNoSchedules = isDateWithNoSchedules;
    }

    public String getDateRouteGrpMsg() {
        return dateRouteGrpMsg;
    }

    public void setDateRouteGrpMsg(String dateRouteGrpMsg) {
        this.dateRouteGrpMsg = dateRouteGrpMsg;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteDesc() {
        return routeDesc;
    }

    public void setRouteDesc(String routeDesc) {
        this.routeDesc = routeDesc;
    }

    public String getBookBlockCd() {
        return bookBlockCd;
    }

    public void setBookBlockCd(String bookBlockCd) {
        this.bookBlockCd = bookBlockCd;
    }

    public String getBookBlockMsg() {
        return bookBlockMsg;
    }

    public void setBookBlockMsg(String bookBlockMsg) {
        this.bookBlockMsg = bookBlockMsg;
    }

    public String getBookBlockBtnTxt() {
        return bookBlockBtnTxt;
    }

    public void setBookBlockBtnTxt(String bookBlockBtnTxt) {
        this.bookBlockBtnTxt = bookBlockBtnTxt;
    }

    public String getBookBlockDtlMsg() {
        return bookBlockDtlMsg;
    }

    public void setBookBlockDtlMsg(String bookBlockDtlMsg) {
        this.bookBlockDtlMsg = bookBlockDtlMsg;
    }


    public Boolean getShowEta() {
        return showEta;
    }

    public void setShowEta(Boolean showEta) {
        this.showEta = showEta;
    }

    /**
     * Returns null when unset, like the other Boolean getters here.
     */
    public Boolean getIsUserBoarded() {
        return isUserBoarded;
    }

    public void setIsUserBoarded(Boolean isUserBoarded) {
        this.isUserBoarded = isUserBoarded;
    }

    public String getMultiVehicleDisplayCd() {
        return multiVehicleDisplayCd;
    }

    public void setMultiVehicleDisplayCd(String multiVehicleDisplayCd) {
        this.multiVehicleDisplayCd = multiVehicleDisplayCd;
    }

    /**
     * Callers get back exactly the object stored, with no conversion.
     */
    public Object getPaidWithDtl() {
        return paidWithDtl;
    }

    public void setPaidWithDtl(Object paidWithDtl) {
        this.paidWithDtl = paidWithDtl;
    }

    /**
     * Returns the live list or null; callers adding through it skip the null check in
     * addMessageObj.
     */
    public List<ShuttleMsgObj> getMessages() {
        return messages;
    }

    /**
     * Replaces the list outright, and a later addMessageObj appends to it. The list must therefore
     * accept add: a fixed list such as one from List.of would throw UnsupportedOperationException.
     */
    public void setMessages(List<ShuttleMsgObj> messages) {
        this.messages = messages;
    }

    /**
     * Ignores null, creates an ArrayList on first use, then appends; repeats are kept, so adding
     * the same message twice gives two entries.
     */
    public void addMessageObj(ShuttleMsgObj msgObj) {
        // Returning early keeps null entries out and avoids creating an empty list for nothing.
        if (msgObj == null) {return;}
        // Lazy creation means a stop without messages leaves the field null instead of holding an
        // empty list.
        if (messages == null) {
            messages = new ArrayList<ShuttleMsgObj>();
        }
        messages.add(msgObj);
    }

    /**
     * Boxed like routeGrpId, so null means no route was set.
     */
    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }


    
    
    
}
