/*
 * Holds one ride booking as a wrapped Ws_JobObj plus state kept only on the device: lifecycle
 * status, fetched car prices indexed by car class, the driver photo, one data listener, one status
 * listener and a saved JSON snapshot. New bookings come from createNewReservation, whose private
 * constructor fills passengers, luggage, form of payment and car class from AppState init
 * parameters and the local DbProvider; existing bookings wrap a job object directly or one parsed
 * from JSON. Most setters write into the job object and then notify the registered
 * ReservationListener. checkReservationRequirements validates in a fixed order and reads the price
 * map that recalculatePrices or adjustPrices fills. rollbackReservation can only restore what
 * saveReservationState stored earlier.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import android.content.Context;
import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.local.AppLocalRepository;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.car.Ws_FareItem;
import com.sellarel.ws.obj.job.Ws_Confirmation;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Reservation {
    public static final String TAG = Reservation.class.getCanonicalName();

    /**
     * Kept only in memory, not in the job object, so getJobObjJson does not include it and the
     * clone methods, which rebuild from that JSON, do not carry it over.
     */
    private Bitmap driverImage;

    /**
     * Outcome of one validation run. The no-argument constructor means success; the message
     * constructor or setMsg marks an error. A later setMsg overwrites the message and type, which
     * is why checkReservationRequirements guards every step so that the first failure found is the
     * one reported.
     */
    public static class CheckStatusResult {
        private boolean isError = false;
        private String msg;
        private CheckRequirementsErrorType type;

        /**
         * Lets callers branch on the kind of failure, for example to open a payment or address
         * screen, instead of parsing the message text.
         */
        public enum CheckRequirementsErrorType {
            ADDRESS_CONFLICT,DESTINATION_REQUIRED, CASH_FORBIDDEN, NO_PASSENGER_AMOUNT, NO_LUGGAGE_AMOUNT, ERROR, TERMINAL_REQUIRED,
            CVV_REQUIRED, CC_FRAUD, CC_FORBIDDEN, CH_FORBIDDEN, NO_PAYMENT_SELECTED, NO_CAR_CLASS_SELECTED, MEET_AND_GREED_OR_CURBSIDE_NOT_SELECTED,
            AIRLINE_REQUIRED, NO_BUILDING_NUMBER_OR_STREET_NAME, NO_CARPRICES_FOUND
        }

        public boolean isError() {
            return isError;
        }

        /**
         * Clearing the flag with false leaves any message and type from an earlier setMsg in
         * place.
         */
        public void setError(boolean error) {
            isError = error;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Recording a message always turns the result into an error; a message cannot be stored
         * without also setting isError.
         */
        public void setMsg(String msg, CheckRequirementsErrorType type) {
            this.isError = true;
            this.type = type;
            this.msg = msg;
        }

        public CheckStatusResult(String msg, CheckRequirementsErrorType type) {
            this.isError = true;
            this.type = type;
            this.msg = msg;
        }

        /**
         * Success result: the message and type both stay null.
         */
        public CheckStatusResult() {
            this.isError = false;
        }
        public void setType(CheckRequirementsErrorType type) {
            this.type = type;
        }

        public CheckRequirementsErrorType getType() {
            return type;
        }
    }


    /**
     * Plain device-side flag. It is not copied into the job object, so it is lost when the booking
     * is rebuilt from JSON.
     */
    public boolean isCarSeatQuestionAnswerred() {
        return carSeatQuestionAnswerred;
    }

    public void setCarSeatQuestionAnswerred(boolean carSeatQuestionAnswerred) {
        this.carSeatQuestionAnswerred = carSeatQuestionAnswerred;
    }

    /**
     * Only one listener is held at a time; registering another replaces it. Events go out on the
     * thread that calls the setter.
     */
    public interface ReservationListener {
        void onReservationReset();
        void onReservationDataChanged(Reservation res, ReservationDataType reservationDataType);
        void onCarClassChanged(Reservation res, CarClassObj newCarClass);
    }

    /**
     * Used by recalculatePrices. onSuccess runs only after the internal price map has been
     * rebuilt, so getPrice already reflects the new response inside the callback.
     */
    public interface CalcPriceCallback {
        void onSuccess(Ws_CarPrices prices);
        void onError(Ws_Base.ErrorType type, String msg);
    }

    /**
     * Passed through setStatus to the status listener so it can tell where a change came from; the
     * one-argument setStatus passes null.
     */
    public enum CallbackSource {
        FROM_CANCEL_RESERVATION_CALLBACK, FROM_SERVER

    }

    /**
     * Each constant carries the code that parseCode matches, a display title and an optional
     * second title. setSecondaryTitle changes an enum constant, which is one shared instance per
     * JVM, so the new text shows for every reservation in that status.
     */
    public enum ReservationStatus {

        NEW("NEW", "FUTURE RIDE",null), FUTURE_SUBMITTED("FSD", "FUTURE RIDE",null), LOOKING_FOR_A_DRIVER("LFD", "LOOKING FOR A DRIVER", "YOUR CAR IS BEING DISPATCHED TO YOU"), CANCELLED("C", "CANCELLED",null), CAR_ASSIGNED("CA","ON THE WAY",null), ON_LOCATION(
                "OL", "Arriving",null), PICKED_UP("PU", "ON TRIP",null), DROPPED_OFF("DO", "COMPLETED", null),
        PENDING("PP", "PAYMENT PENDING", "PAYMENT REQUIRED");
        /**
         * Only CAR_ASSIGNED, ON_LOCATION and PICKED_UP count as a driver being on the job; every
         * other status returns false.
         */
        public boolean isDriverOnJob(){
            switch(this) {
                case CAR_ASSIGNED:
                case ON_LOCATION:
                case PICKED_UP:
                    return true;
                default:
                    return false;
            }
        }

        private  final String code;
        private  final String title;
        private String secondaryTitle;

        ReservationStatus(String code, String title, String secondaryTitle){
            this.code = code;
            this.title = title;
            this.secondaryTitle = secondaryTitle;
        }

        public void setSecondaryTitle( String secondaryTitle) {
            this.secondaryTitle= secondaryTitle;
        }

        public String getCode(){
            return code;
        }

        /**
         * Example: LOOKING_FOR_A_DRIVER with true returns "YOUR CAR IS BEING DISPATCHED TO YOU",
         * while NEW with true falls back to "FUTURE RIDE" because its second title is null.
         */
        public String getTitle(boolean forceSecondaryTitle) {
            if(forceSecondaryTitle && secondaryTitle != null){
                return secondaryTitle;
            }
            return title;
        }

        /**
         * Any unknown or null code throws.
         */
        public static ReservationStatus parseCode(String code ) throws IllegalArgumentException{
            // Codes are matched case-sensitively and exactly, so "CA" maps to CAR_ASSIGNED while
            // "ca" or " CA" throws.
            if(code != null){
                if(NEW.getCode().equals( code)) {
                    return NEW;
                } else if(LOOKING_FOR_A_DRIVER.getCode().equals( code)) {
                    return LOOKING_FOR_A_DRIVER;
                } else if(FUTURE_SUBMITTED.getCode().equals( code)) {
                    return FUTURE_SUBMITTED;
                } else if(CANCELLED.getCode().equals( code)) {
                    return CANCELLED;
                } else if(CAR_ASSIGNED.getCode().equals( code)) {
                    return CAR_ASSIGNED;
                } else if(ON_LOCATION.getCode().equals( code)) {
                    return ON_LOCATION;
                } else if(PICKED_UP.getCode().equals( code)) {
                    return PICKED_UP;
                } else if(DROPPED_OFF.getCode().equals( code)) {
                    return DROPPED_OFF;
                } else if(PENDING.getCode().equals( code)) {
                    return PENDING;
                }
            }
            throw new IllegalArgumentException();
        }

    }

    public interface ReservationStatusListener{
        public void onStatusChanged(Reservation res ,ReservationStatus newStatus, CallbackSource callbackSource);
    }

    /**
     * The server-side job record that most getters and setters read and write. updateReservation
     * and rollbackReservation replace it with a new object, so a reference taken earlier from
     * getJobObj can become stale.
     */
    private Ws_JobObj jobObj;
    /**
     * Snapshot written by saveReservationState and read by rollbackReservation; it stays null
     * until the first successful save.
     */
    private String jobObjJSONString = null;
    private Ws_Confirmation ws_confirmation = null;
    private ReservationListener reservationListener = null;
    private ReservationStatusListener reservationStatusListener = null;
    /**
     * Device-side flag that this class only stores and returns; it is not sent in the job object.
     */
    private boolean isPassengerAndLuggageConfirmed = false;

    /**
     * Status is kept in this field, not read from the job object, so the clone methods reset it to
     * NEW explicitly.
     */
    private ReservationStatus reservationStatus = ReservationStatus.NEW;
    /**
     * The last price response from recalculatePrices; resetCarPrice clears it, and adjustPrices
     * rebuilds only the map and leaves this field alone.
     */
    private Ws_CarPrices carPrices = null;
    /**
     * preparePrices keys this map by each price's car type and adjustPrices keys it by car class
     * id, while getPrice is called with a car class id. A lookup therefore finds a price only when
     * those keys match the class ids.
     */
    private Map<String, Ws_CarPrice> carPriceMap = new java.util.HashMap<>();
    /**
     * Counter that this class only stores; callers read it and write it back through the getter
     * and setter.
     */
    private int imageCallCount=0;
    private boolean isCloned = false;
    private boolean  isChangedByUser = false;
    private boolean isReservationJustHasBeenCreated = false;
    private boolean carSeatQuestionAnswerred = false;
    /**
     * Tri-state value where null means the lead-time question has not been decided yet.
     */
    private Boolean leadTimeWarningIgnored= null;


    public boolean isReservationJustHasBeenCreated() {
        return isReservationJustHasBeenCreated;
    }

    public Boolean getLeadTimeWarningIgnored() {
        return leadTimeWarningIgnored;
    }



    /**
     * Sets the customer id from the current profile and clears account requests. Passenger and
     * luggage counts become -1 when selection is forced, and checkReservationRequirements reads -1
     * as not chosen; otherwise they default to 1 and 0. The default payment is then set, and the
     * car class becomes the first visible class for the company, or stays unset when that list is
     * empty. No listener can be registered yet, so none of these writes sends an event.
     */
    private Reservation(Context context){
        Logger.print(TAG, "Reservation(context) was called");
        jobObj = new Ws_JobObj();
        jobObj.setCustId(AppState.getCurrentProfile( context,false).getCustId());
        jobObj.setAcctReq(null);
        if(AppState.getInitParameters( context).isForcePassengerAndLuggageSelection()) {
            jobObj.setPassengers(-1);
            jobObj.setLuggage(-1);
        } else {
            jobObj.setPassengers(1);
            jobObj.setLuggage(0);

        }

        //Default FOP
        setDefaultPayment(context);
        //Default car class
        List<CarClassObj> carClassList = new DbProvider(context).getVisibleCarClasses(ReservationUtils.getCompId(context,this));
        if(carClassList.size() > 0) {
            jobObj.setCarClass(carClassList.get(0).getCarClass());
        }



    }

    /**
     * False when no pickup address is set yet, instead of throwing.
     */
    public boolean isPUAirport(){
        return  getPUAddress()!= null && getPUAddress().isAirport();
    }
    /**
     * Null is stored as given; getPcaCount reports a null count as 0.
     */
    public void setPcaCount(Integer pcaCount){
        jobObj.setPcas(pcaCount);
        fireOnReservationDataChanged( ReservationDataType.PCA_COUNT);


    }

    /**
     * Like setPcaCount: null is stored and getCompanionCount reports it as 0.
     */
    public void setCompanionCount(Integer companionCount){
        jobObj.setCompanions(companionCount);
        fireOnReservationDataChanged( ReservationDataType.COMPANION_COUNT);
    }




    public int getPcaCount(){
        return jobObj.getPcas() == null? 0:jobObj.getPcas();
    }

    public int getCompanionCount(){
        return jobObj.getCompanions() == null? 0:jobObj.getCompanions();
    }



    /**
     * Does nothing when no coupon is attached. Otherwise it copies only the verification and
     * description from the argument into the attached coupon and stamps it with the device
     * identifier and the current profile's phone and email. The argument must be non-null when a
     * coupon is attached.
     */
    public void updateCoupone(Ws_Coupon coupon, Context context) {
        if(getCoupon() != null){
            getCoupon().setCouponVerification(coupon.getCouponVerification());
            getCoupon().setCouponDesc(coupon.getCouponDesc());
            getCoupon().setAndroidPhoneNumber(DeviceUtils.getDeviceIdentifier(context));
            getCoupon().setPhoneNumber( AppState.getCurrentProfile( context,false).getPhoneNumber());
            getCoupon().setEmail( AppState.getCurrentProfile( context,false).getEmail());
        }
    }


    /**
     * Public way to notify the listener, for callers that edited the job object directly and so
     * bypassed the setters that notify. Unlike the private variant it does not log.
     */
    public void fireOnReservationInfoChanged(ReservationDataType reservationDataType) {
        if(reservationListener != null){
            reservationListener.onReservationDataChanged(this, reservationDataType);
        }
    }

    public void setWsConfirmationObj(Ws_Confirmation ws_confirmation){
        this.ws_confirmation = ws_confirmation;
    }

    public Ws_Confirmation getWsConfirmation() {
        return ws_confirmation;
    }

    public void setReservationJustHasBeenCreated(boolean reservationJustHasBeenCreated) {
        isReservationJustHasBeenCreated = reservationJustHasBeenCreated;
    }



    /**
     * Starts from the private constructor's defaults. If the local repository reports the
     * access-a-ride and wheelchair option, it attaches the first misc charge with code "WC",
     * switches to car class "WC" when that class exists, and sets the PCA count from the default
     * account's maximum. Any failure in that part is logged and swallowed, so the caller still
     * gets a reservation with the base defaults.
     */
    public static Reservation createNewReservation( Context context) {
        Logger.print(TAG, "createNewReservation() was called");
        Reservation reservation = new Reservation(context);
        AppLocalDataSource appLocalDataSource = new AppLocalRepository( context);
        try {
            if( appLocalDataSource.isAccessARideAndWheelChairAvailable()) {
                List<Ws_MiscChargeLkupItem> miscChargeLkupItemList = appLocalDataSource.fetchMiscChargeList();
                for (Ws_MiscChargeLkupItem ws_miscChargeLkupItem : miscChargeLkupItemList) {
                    if ("WC".equals(ws_miscChargeLkupItem.getCode())) {
                        Ws_MiscCharge miscCharge = new Ws_MiscCharge();
                        miscCharge.Ws_MiscChargeFromWs_MiscChargeLkupItem(ws_miscChargeLkupItem);
                        // The charge is added only when no access list exists yet, so an existing
                        // list is left untouched, but the car class switch below still happens.
                        if( reservation.getSelectedAccessMiscChargeList() == null) {
                            reservation.setSelectedAccessMiscChargeList(new ArrayList<Ws_MiscCharge>());
                            reservation.getSelectedAccessMiscChargeList().add(miscCharge);
                        }
                        CarClassObj carClassObj = appLocalDataSource.getCarClassById( "WC",  appLocalDataSource.getCompanyId());
                        if(carClassObj != null){
                            reservation.setCarClass(carClassObj);
                        }
                        // Only the first lookup item with code "WC" is used.
                        break;
                    }
                }

                //assign default pca count for MTA transportation
                PaymentObj paymentObj = new DbProvider(context).getDefaultPayment(AppState.getCurrentProfile(context, false).getCustId());
                // The PCA count is set only when the default payment is an account type with a
                // stored JSON body that parses to a mobile account.
                if(paymentObj != null && PaymentUtils.isAccount(paymentObj.getPaymentType()) && paymentObj.getJsonObj() != null){
                    Ws_MobileAccount ws_mobileAccount = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                    if(ws_mobileAccount != null) {
                        reservation.setPcaCount(ws_mobileAccount.getMaxPcas());
                    }
                    
                }
            }
        } catch (Throwable tr){
            Logger.print(TAG, "Can not adjust reservation for MTA, "+ tr.getLocalizedMessage());
        }
        reservation.fireOnReservationReset();
        return reservation;
    }

    /**
     * The context argument is not read; the booking is fully rebuilt from the JSON, and status,
     * prices and listeners start at their field defaults.
     */
    public Reservation(Context context, String jobObjJSONString){
        this(GsonUtils.fromJson(jobObjJSONString, Ws_JobObj.class));
    }

    /**
     * Wraps the given job object itself without copying it, so later edits through this
     * reservation change the caller's object.
     */
    public Reservation(Ws_JobObj wsJobObj){
        this.jobObj = wsJobObj;

    }

    /**
     * A null argument is ignored. Status, prices and listeners are kept, and no event is sent.
     */
    public void updateReservation(Ws_JobObj wsJobObj) {
        if(wsJobObj != null){
            this.jobObj = wsJobObj;
        }
    }


    /**
     * Runs only for unsaved jobs, where the job id is not positive, so a saved booking's payment
     * is never replaced. The branch depends on the isLegend init flag and then on whether the
     * profile is registered, meaning its customer id is positive.
     */
    public void setDefaultPayment(Context context){
        if(getJobId() > 0){
            return;
        }
        if( AppState.getInitParameters(context).isLegend()){
            if(AppState.getCurrentProfile( context,false).getCustId() > 0) {  //registered customer
                // A registered customer who holds an account ends up with the stored default if it
                // is an account, otherwise with the first account-type entry in the stored payment
                // list; when no such entry exists the payment is left as it was.
                if (PaymentUtils.hasAccount(context, AppState.getCurrentProfile(context, false).getCustId() )) { //pick first account read the JSON string
                    Ws_Payment wsPayment = getDefaultPayment(context);
                    if(PaymentUtils.isAccount(wsPayment.getType())){
                        jobObj.setPayment(wsPayment);
                    } else  {
                        DbProvider dbProvider = new DbProvider(context);
                        List<PaymentObj> paymentObjList = dbProvider.getPaymentObjList(AppState.getCurrentProfile(context, false).getCustId());
                        for (PaymentObj paymentObj : paymentObjList) {
                            if(paymentObj.getPaymentType() != null && PaymentUtils.isAccount(paymentObj.getPaymentType())) {
                                Ws_Payment wsPayment2 = paymentObj2WsPayment(paymentObj);
                                jobObj.setPayment(wsPayment2);
                                break;
                            }
                        }
                    }
                } else {
                    Ws_Payment wsPayment = getDefaultPayment(context);
                    jobObj.setPayment(wsPayment);
                }
            }
            else { //guest customer
                // A guest gets a "CH" payment only when the device account holder has both a
                // non-blank id and a non-blank password; the id fills both details and name.
                PaymentUtils.AccountHolder accountHolder = DeviceUtils.getAccount(context);
                if( accountHolder != null) {
                    if (accountHolder.accountId != null && !accountHolder.accountId.trim().isEmpty()
                            && accountHolder.password != null && !accountHolder.password.trim().isEmpty()) {
                        Ws_Payment wsPayment = new Ws_Payment();
                        wsPayment.setType( "CH");
                        wsPayment.setDetails( accountHolder.accountId);
                        wsPayment.setName( accountHolder.accountId);
                        jobObj.setPayment(wsPayment);
                    }
                }
            }
        } else {
            // A guest, or a missing profile, with cash enabled gets a "CA" payment and no account
            // display id, and the method returns before any stored payment is read.
            if( AppState.getInitParameters(context).isEnableCashFOP()
                    && ( AppState.getCurrentProfile( context,false)== null || AppState.getCurrentProfile( context,false).getCustId() <=0) ) {
                jobObj.setPayment( new Ws_Payment());
                jobObj.getPayment().setType("CA");
                jobObj.setAccountDispId(null);
                return;
            }
            // A guest with cash disabled keeps whatever payment the job already has.
            if( AppState.getCurrentProfile( context,false)!= null && AppState.getCurrentProfile( context,false).getCustId() <=0 )
                return;

            Ws_Payment wsPayment = getDefaultPayment(context);

            // For an account type, the payment's details text becomes the job's account display
            // id.
            if( PaymentUtils.isAccount( wsPayment.getType())) {
                jobObj.setAccountDispId( wsPayment.getDetails());
                jobObj.setPayment(wsPayment);
                return;
            }
            // For any other type, the card's account display id is copied when present and cleared
            // otherwise, so no id is left over from an earlier payment.
            if (wsPayment.getCreditCardInfo() != null && !StringUtils.isNullOrEmpty(wsPayment.getCreditCardInfo().getAcctDispId())) {
                jobObj.setAccountDispId(wsPayment.getCreditCardInfo().getAcctDispId());
            } else {
                jobObj.setAccountDispId(null);
            }

            jobObj.setPayment( wsPayment);
        }



    }

    /**
     * Reads the current customer's stored default. A missing or fraud-blocked entry yields a bare
     * "CA" payment. When personal cards are disabled, a credit card is kept only if it is a
     * business card whose parent account display id matches, ignoring case, the display string of
     * a stored account-type entry; in that case the card itself is converted. Every other card
     * case falls back to "CA", and non-card types are converted directly.
     */
    private Ws_Payment getDefaultPayment(Context context) {
        DbProvider dbProvider = new DbProvider(context);
        PaymentObj paymentObj = dbProvider.getDefaultPayment(AppState.getCurrentProfile(context, false).getCustId());
        Ws_Payment wsPayment = new Ws_Payment();
        if(paymentObj == null || paymentObj.isBlockedForFraud()){
            wsPayment.setType("CA");
            return wsPayment;
        }
        if(PaymentUtils.isCreditCard(paymentObj.getPaymentType())){
            if(AppState.getInitParameters( context).isDisablePersonalCreditCard()){
                if(paymentObj.isBusinessCard()           ){
                    String parentDisplayId = paymentObj.getParentAcctDispId();
                    if(parentDisplayId == null || parentDisplayId.isEmpty()){
                        wsPayment.setType( "CA");
                        return wsPayment;
                    }
                    List<PaymentObj> paymentObjList = dbProvider.getPaymentObjList(AppState.getCurrentProfile(context, false).getCustId());
                    for (PaymentObj paymentObj2 : paymentObjList) {
                        if(PaymentUtils.isAccount(paymentObj2.getPaymentType()) && parentDisplayId.equalsIgnoreCase(paymentObj2.getDisplayStr())){
                            return paymentObj2WsPayment( paymentObj);
                        }
                    }
                    wsPayment.setType( "CA");
                    return wsPayment;
                } else {
                    wsPayment.setType( "CA");
                    return wsPayment;
                }

            }
        }
        return paymentObj2WsPayment( paymentObj);

    }



    /**
     * Besides building the payment, this writes the account display id onto this reservation's job
     * object: first the parent account id when present, then, for account types, the mobile
     * account's id, which overrides it. The company id taken from the mobile account JSON is
     * replaced by the stored entry's company id when that is non-null. Name and details both get
     * the display string. Null input returns null with no side effect.
     */
    private Ws_Payment paymentObj2WsPayment(PaymentObj paymentObj) {
        if(paymentObj == null){
            return null;
        }
        Ws_Payment wsPayment = new Ws_Payment();
        if(paymentObj.getParentAcctDispId() != null && !paymentObj.getParentAcctDispId().isEmpty()){
            setAccountDispId( paymentObj.getParentAcctDispId());
        }

        if(PaymentUtils.isAccount(paymentObj.getPaymentType())){
            Ws_MobileAccount ws_mobileAccount = GsonUtils.fromJson( paymentObj.getJsonObj(), Ws_MobileAccount.class);
            if(ws_mobileAccount != null && ws_mobileAccount.getCompId()!= null && ws_mobileAccount.getAccountDispId() != null){
                wsPayment.setCompId( ws_mobileAccount.getCompId());
                setAccountDispId( ws_mobileAccount.getAccountDispId());
            }
        }
        if(paymentObj.getCompId() != null){
            wsPayment.setCompId( paymentObj.getCompId());
        }
        if(paymentObj.getCreditCardInfo() != null) {
            wsPayment.setCreditCardInfo( paymentObj.getCreditCardInfo());
        }
        wsPayment.setName(paymentObj.getDisplayStr());
        wsPayment.setDetails(paymentObj.getDisplayStr());
        wsPayment.setSeq((int)paymentObj.getFopSeqNum());
        wsPayment.setType(paymentObj.getPaymentType());
        wsPayment.setIsDefault(paymentObj.isDefault());
        return wsPayment;
    }


    public void setPUAddress(Ws_Address ws_address) {
        jobObj.setPUAddress(ws_address);
    }

    public void setDOAddress(Ws_Address ws_address) {
        jobObj.setDOAddress(ws_address);
    }

    /**
     * Stored on the drop-off address, so this returns false, and the two setters below do nothing,
     * while no drop-off address is set.
     */
    public boolean isBTH() {
        return jobObj.getDOAddress() != null && jobObj.getDOAddress().isBthAddress();
    }

    public void setBTH(boolean isBTH) {
        if(jobObj.getDOAddress() == null) {
            return;
        }
        jobObj.getDOAddress().setBthAddress( isBTH);
    }

    public void setBTHHoursAmount( int bthHoursAmount) {
        if(jobObj.getDOAddress() != null) {
            jobObj.getDOAddress().setHours(bthHoursAmount );
        }
    }

    public Ws_Address getPUAddress() {
        return jobObj.getPUAddress();
    }
    public Ws_Address getDOAddress() {
        return jobObj.getDOAddress();
    }

    /**
     * Locks on the class object, so every reservation shares one lock for listener registration.
     * The new listener replaces any earlier one.
     */
    public void addReservationStatusListener(ReservationStatusListener reservationStatusListener){
        synchronized (Reservation.class) {
            Logger.print("STATUS", "addReservationStatusListener " + (reservationStatusListener == null? "null":reservationStatusListener.toString()));
            this.reservationStatusListener = reservationStatusListener;
        }
    }

    /**
     * Clears whatever listener is registered, whichever one is passed; the argument is only
     * written to the log.
     */
    public void removeReservationStatusListener(ReservationStatusListener reservationStatusListener) {
        synchronized (Reservation.class) {
            Logger.print("STATUS", "removeReservationStatusListener " + (reservationStatusListener == null? "null":reservationStatusListener.toString()));
            this.reservationStatusListener = null;
        }
    }



    /**
     * Reads the field without taking the registration lock and passes the current status with the
     * given source.
     */
    public void fireReservationStatusChanged(CallbackSource callbackSource) {
        if(reservationStatusListener!= null){
            reservationStatusListener.onStatusChanged( this, getStatus(), callbackSource);
        }
    }

    public boolean isPassengerAndLuggageConfirmed() {
        return isPassengerAndLuggageConfirmed;
    }

    public void setPassengerAndLuggageConfirmed(boolean passengerAndLuggageConfirmed) {
        isPassengerAndLuggageConfirmed = passengerAndLuggageConfirmed;
    }

    public void addReservationListener( ReservationListener reservationListener){
        synchronized (Reservation.class) {
            this.reservationListener = reservationListener;
        }
    }

    public void removeReservationListener( ReservationListener reservationListener) {
        synchronized (Reservation.class) {

            this.reservationListener = null;
        }
    }

    /**
     * Called at the end of createNewReservation, where only a listener already held by the object
     * would hear it.
     */
    public void fireOnReservationReset(){
        if(reservationListener != null){
            reservationListener.onReservationReset();
        }
    }
    private void fireOnReservationDataChanged( ReservationDataType reservationDataType) {
        Logger.print(TAG, "fireOnReservationDataChanged() was called");
        if(reservationListener != null){

            reservationListener.onReservationDataChanged(this, reservationDataType );
        }
    }

    /**
     * A change counts only when both the old and the new class ids are non-null and differ.
     * Example: old "A", new "B" with firing on sends onCarClassChanged and then a CAR_CLASS data
     * change; the first assignment, where the old class is null, or the same id sends nothing.
     * carClassObj must be non-null because its inner class is read unconditionally.
     */
    public void setCarClass(CarClassObj carClassObj, boolean isFireDataChanged) {
        boolean isCarClassChanged = false;
        if(jobObj.getCarClass() != null && carClassObj != null &&
                carClassObj.getCarClass() != null &&
                jobObj.getCarClass().getCarClassId() != null && !jobObj.getCarClass().getCarClassId().equals(carClassObj.getCarClass().getCarClassId())) {
            isCarClassChanged = true;
        }

        jobObj.setCarClass(carClassObj.getCarClass());
        if(isCarClassChanged && isFireDataChanged){
            if(reservationListener != null){
                reservationListener.onCarClassChanged(this, carClassObj);
                reservationListener.onReservationDataChanged(this, ReservationDataType.CAR_CLASS);
            }
        }
    }

    public void setCarClass(CarClassObj carClassObj){
        setCarClass( carClassObj,true);
    }

    /**
     * Builds a fresh wrapper around the stored inner car class on every call, with -1 and true as
     * its other values, so two calls return different wrapper objects around the same inner class.
     */
    public CarClassObj getCarClass(){
        if( jobObj.getCarClass() != null) {
            return new CarClassObj(-1, true, jobObj.getCarClass());
        }
        return null;
    }



    /**
     * Runs the checks in a fixed order and stops recording after the first failure. It also edits
     * the booking: it may default passengers or luggage (sending events), set the pickup address's
     * inside flag to false, and attach an empty credit card info. Init parameters fall back to
     * AppState when the argument is null.
     */
    public CheckStatusResult checkReservationRequirements(Context context, Ws_InitParam ws_initParams){
        CheckStatusResult checkStatusResult = new CheckStatusResult();
        if(ws_initParams == null){
            ws_initParams = AppState.getInitParameters( context);
        }
        if( ws_initParams != null){
            if(ws_initParams.isRequireDestination() && (getDOAddress() == null || getDOAddress().isAsDirected())){
                checkStatusResult.setMsg("Destination address is required",
                        CheckStatusResult.CheckRequirementsErrorType.DESTINATION_REQUIRED);
            } else if( ws_initParams.isRequireDestinationOnFutureJob() && !isASAP() && (getDOAddress() == null || getDOAddress().isAsDirected())){
                checkStatusResult.setMsg("Destination address is required",
                        CheckStatusResult.CheckRequirementsErrorType.DESTINATION_REQUIRED);
            } else if(!ws_initParams.isEnableCashFOP() &&
                      (getPayment() == null ||
                       ( PaymentUtils.isCash( getPayment().getType())) && (getAccountDisplayId()==null || getAccountDisplayId().isEmpty()))){
                checkStatusResult.setMsg("Cash form of payment is not allowed. Add credit card please",
                        CheckStatusResult.CheckRequirementsErrorType.CASH_FORBIDDEN);
            } else if(getPassengers() <= 0){
                if(ws_initParams.isForcePassengerAndLuggageSelection()) {
                    checkStatusResult.setMsg("Please select passengers amount",
                            CheckStatusResult.CheckRequirementsErrorType.NO_PASSENGER_AMOUNT);
                } else {
                    setPassengers(1);
                }
            } else if(getLuggage() < 0){
                if(ws_initParams.isForcePassengerAndLuggageSelection()) {
                    checkStatusResult.setMsg("Please select luggage amount",
                            CheckStatusResult.CheckRequirementsErrorType.NO_LUGGAGE_AMOUNT);
                } else {
                    setLuggage(0);
                }
            }
        }

        if( !checkStatusResult.isError()) {
            String formOfPayment = getPayment()!= null? getPayment().getType():null;
            CarClassObj carClassObj = getCarClass();
            if( carClassObj == null || carClassObj.getCarClass() == null || carClassObj.getCarClass().getCarClassId() == null) {
                checkStatusResult.setMsg("Please select car class",
                                         CheckStatusResult.CheckRequirementsErrorType.NO_CAR_CLASS_SELECTED);
            } else if(formOfPayment == null){
                checkStatusResult.setMsg("Please select payment",
                                         CheckStatusResult.CheckRequirementsErrorType.NO_PAYMENT_SELECTED);
            } else {
                // A non-cash payment needs a price entry for the class that has a positive total,
                // price or grand total and no additional info text. Example: an entry with total
                // 0, price 0 and grand total 0 blocks a card with NO_CARPRICES_FOUND.
                Ws_CarPrice ws_carPrice = getPrice( carClassObj.getCarClass().getCarClassId());

                boolean isNoCarPrice = ws_carPrice != null && ws_carPrice.getTotalCarPrice() <= 0 && ws_carPrice.getPrice() <= 0 && ws_carPrice.getGrandTotalAmt() <= 0;
                boolean isCantFindCarPrice = ws_carPrice != null && !StringUtils.isNullOrEmpty(ws_carPrice.getAdditionalInfo());
                if (!PaymentUtils.isCash(formOfPayment)) {
                    if (ws_carPrice == null) {
                        checkStatusResult.setMsg( "Please select Cash as payment method.",
                                                  CheckStatusResult.CheckRequirementsErrorType.NO_CARPRICES_FOUND);
                    } else {
                        if (isNoCarPrice || isCantFindCarPrice) {
                            checkStatusResult.setMsg( "Only cash payment is allowed at the moment because no car price is available. Credit card, Google Pay, and account payments are not allowed.",
                                                      CheckStatusResult.CheckRequirementsErrorType.NO_CARPRICES_FOUND);
                        }
                    }
                }

                // Per-class restrictions; each one applies only when no price error was recorded
                // just above.
                if (!checkStatusResult.isError() && PaymentUtils.isCash(formOfPayment) && carClassObj.getCarClass().isNoCash()) {
                    checkStatusResult.setMsg("Cash form of payment is not allowed for car class " + carClassObj.getCarClass().getCarClassDesc(),
                                             CheckStatusResult.CheckRequirementsErrorType.CASH_FORBIDDEN);
                } else if (!checkStatusResult.isError() && PaymentUtils.isCreditCard(formOfPayment) && carClassObj.getCarClass().isNoCC()) {
                    checkStatusResult.setMsg("Credit card form of payment is not allowed for car class " + carClassObj.getCarClass().getCarClassDesc(),
                                             CheckStatusResult.CheckRequirementsErrorType.CC_FORBIDDEN);
                } else if (!checkStatusResult.isError() && PaymentUtils.isAccount(formOfPayment) && carClassObj.getCarClass().isNoCh()) {
                    checkStatusResult.setMsg( "Corporate account form of payment is not allowed for car class " + carClassObj.getCarClass().getCarClassDesc(),
                                              CheckStatusResult.CheckRequirementsErrorType.CH_FORBIDDEN);
                }
            }
        }

        //let's check meet and greet
        if(!checkStatusResult.isError()){
            // An airport pickup with no inside choice is settled here: when isLegend is off, or
            // the airport allows no inside pickup, it is forced to false; otherwise the user must
            // choose.
            if(getPUAddress().isAirport() && getPUAddress().getInside() == null){
                if(ws_initParams.isLegend()) {
                    Ws_AirportInfo airport = new DbProvider(context).getAirportInfo(getPUAddress().getAirport());

                    if (airport != null && airport.isNoInsidePickup()) {
                        getPUAddress().setInside(false);
                    } else {
                        checkStatusResult.setMsg("Please select airport pickup type - Curbside or Meet and Greet",
                                CheckStatusResult.CheckRequirementsErrorType.MEET_AND_GREED_OR_CURBSIDE_NOT_SELECTED);
                    }
                } else {
                    getPUAddress().setInside(false);
                }
            }
        }

        if( !checkStatusResult.isError()) {
            // A terminal is required whenever the pickup carries a non-blank airport code,
            // whatever the inside choice was.
            if(getPUAddress().getAirport()!= null && !getPUAddress().getAirport().trim().isEmpty() && getPUAddress().getTerminal()==null ) {
                checkStatusResult.setMsg("Airport pick up - terminal information required",
                        CheckStatusResult.CheckRequirementsErrorType.TERMINAL_REQUIRED);
            }
        }


        // Creates an empty card info when none exists so the CVV test can run; that empty object
        // stays on the payment afterwards.
        if( !checkStatusResult.isError() && ws_initParams.isAskCvvOnJobSave() && PaymentUtils.isCreditCard( getPayment().getType())) {
            if(getPayment().getCreditCardInfo() == null) {
                getPayment().setCreditCardInfo(new Ws_CreditCardInfo());
            }
            if(getPayment().getCreditCardInfo().getCvv() == null ) {
                checkStatusResult.setMsg("You must enter cvv for this credit card",
                        CheckStatusResult.CheckRequirementsErrorType.CVV_REQUIRED);
            }
        }

        if( !checkStatusResult.isError() && ws_initParams.isCustMobAppDORequiredForCCFormOfPayment() && (getDOAddress() == null || getDOAddress().isAsDirected())) {
            // Here every payment type other than "CH" and "CA" needs a real drop-off address.
            if(getPayment() != null && getPayment().getType() != null && !"CH".equals( getPayment().getType()) && !"CA".equals( getPayment().getType())){
                checkStatusResult.setMsg("Drop off address required if you use Credit Card", CheckStatusResult.CheckRequirementsErrorType.DESTINATION_REQUIRED);
            }
        }
        if (!checkStatusResult.isError() && (getAddrList() != null && AddressUtils.isAddressListHasRepeatedAddresses(getAddrList()))) {
            checkStatusResult.setMsg( "Repeated addresses", CheckStatusResult.CheckRequirementsErrorType. ADDRESS_CONFLICT);
        }

        //додаткова перевірка на адресу призначення
        if (!checkStatusResult.isError() && getStatus() == ReservationStatus.NEW && getDOAddress() != null
         && ws_initParams.isForceCustomerToEnterBuildingNumber() && !getDOAddress().isAirport() && !getDOAddress().isAsDirected() && (getDOAddress().getStreet() == null || getDOAddress().getStreet().isEmpty() || getDOAddress().getBuilding() == null || getDOAddress().getBuilding().isEmpty())) {
            checkStatusResult.setMsg( "Please enter building number and street name", CheckStatusResult.CheckRequirementsErrorType.NO_BUILDING_NUMBER_OR_STREET_NAME);
        }
        // The fraud block is tested last, so any earlier failure is reported instead of it.
        if (!checkStatusResult.isError()) {
            if (getPayment() != null && getPayment().isBlockedForFraud()) {
                    checkStatusResult.setMsg("This Credit Card is blocked, reason - fraud", CheckStatusResult.CheckRequirementsErrorType.CC_FRAUD);
            }
        }




        return checkStatusResult;

    }

    public ReservationStatus getStatus() {
        return reservationStatus;
    }

    public void setStatus(ReservationStatus reservationStatus){
        setStatus( reservationStatus,null);
    }
    /**
     * Notifies the status listener on every call, even when the status does not change.
     */
    public void setStatus(ReservationStatus reservationStatus, CallbackSource callbackSource ) {
        this.reservationStatus = reservationStatus;
        fireReservationStatusChanged( callbackSource);
    }

    public void setCustId(int custId) {
        jobObj.setCustId(custId);
    }

    public Ws_JobObj getJobObj() {
        return jobObj;
    }

    public boolean hasAddress() {
        return jobObj.hasAddress();
    }

    public int getJobId() {
        return jobObj.getJobId();
    }

    public String getComments() {
        return jobObj.getComments();
    }

    public boolean isASAP() {
        return jobObj.isASAP();
    }

    public Date getReqDatetime() {
        return jobObj.getDatetime();
    }

    public int getCustId(){
        return jobObj.getCustId();
    }

    /**
     * Serializes only the job object; status, prices, flags and the driver image are not included.
     */
    public String getJobObjJson(){
        return GsonUtils.toJson(jobObj);
    }

    public void setDeviceId(String deviceId) {
        jobObj.setDeviceId(deviceId);
    }

    public int getPassengers() {
        return jobObj.getPassengers();
    }


    /**
     * The value is stored as given, including the -1 marker for not chosen, and a PASSENGER change
     * is sent.
     */
    public void setPassengers(int passengers) {
        jobObj.setPassengers(passengers);
        fireOnReservationDataChanged( ReservationDataType.PASSENGER);
    }

    public void setLuggage(int luggage) {
        jobObj.setLuggage(luggage);
        fireOnReservationDataChanged( ReservationDataType.LUGGAGE);
    }

    public void setJobId(int jobId) {
        jobObj.setJobId(jobId);
    }

    public boolean fixAddrList(){
       return jobObj.fixAddrList();
    }

    public List<Ws_Address> getAddrList(){

        return jobObj.getAddrList();
    }

    public void setComments(String comments) {
        jobObj.setComments(comments);
        fireOnReservationDataChanged( ReservationDataType.COMMENT);
    }

    public void setPickupOn(String pickupOn) {
        jobObj.setPuOn(pickupOn);
        fireOnReservationDataChanged( ReservationDataType.PICKUPON);
    }

    public String getPickupOn() {
        return jobObj.getPuOn();
    }

    public void setReqDatetime(Date dateTime){
        setReqDatetime( dateTime,true);
    }

    /**
     * Passing false lets callers set the time without triggering listener work; the clone methods
     * pass null through the one-argument form.
     */
    public void setReqDatetime(Date dateTime, boolean isFireDataChange) {
        jobObj.setDatetime(dateTime);
        if(isFireDataChange) {
            fireOnReservationDataChanged(ReservationDataType.REQ_DTM);
        }

    }

    /**
     * Delegates the request to ReservationUtils. On success the response is stored, the price map
     * is rebuilt with the coupon applied, the taxi range rule runs, and then the caller's
     * onSuccess receives the same object. An exception thrown while starting the request is
     * reported as UNKNOWN. The callback must be non-null.
     */
    public void recalculatePrices(final Context context, final CalcPriceCallback callback) {
        try {

            final ReservationUtils.CarPricesHandler carPricesHandler =   new ReservationUtils.CarPricesHandler() {
                @Override
                public void onSuccess(Ws_CarPrices pRes) {

                    carPrices = pRes;
                    preparePrices();
                    applyDeluxTaxiValidation( context);
                    callback.onSuccess( pRes);

                }

                @Override
                public void onError(Ws_Base.ErrorType errorType, final String msg) {
                    callback.onError( errorType,msg);
                }

            };
            ReservationUtils.recalculatePrices( context, this, carPricesHandler);
        } catch (Exception err) {
            callback.onError( Ws_Base.ErrorType.UNKNOWN, err.getMessage());
            err.printStackTrace();
        }
    }

    public Ws_CarPrices getCarPrices(){
        return carPrices;
    }

    /**
     * Changes the price objects themselves: with coupon 10, a total of 50 gets a fare item of -10
     * labelled Coupon and becomes 40. Running it twice on the same response would subtract twice,
     * so it must run once per fresh response. The map is cleared first, so entries from an older
     * response do not remain.
     */
    synchronized private void preparePrices() {
        if(carPrices == null ||  carPrices.getCarPrices() == null){
            return;
        }
        carPriceMap.clear();
        for (Ws_CarPrice carPrice : this.carPrices.getCarPrices()) {
            if( getCoupon() != null && getCoupon().getCouponAmt() > 0) {
               carPrice.getFareItems().add(new Ws_FareItem( -getCoupon().getCouponAmt() , "Coupon"));
               carPrice.setTotalCarPrice( carPrice.getTotalCarPrice() - getCoupon().getCouponAmt());
            }
            carPriceMap.put( carPrice.getCarType(), carPrice);
        }
    }

    /**
     * Applies only when deluxe transportation is on. A "TXI" price is blocked with waiting minutes
     * -1 and a message when its total is at most 4.50 or above 40.01: 4.50 and 40.02 are blocked,
     * while 4.51 and 40.01 pass. A null total is left alone.
     */
    private void applyDeluxTaxiValidation( Context context) {
        if( !AppState.isDeluxTransportation(context)) {
            return;
        }
        if(carPrices ==null || carPrices.getCarPrices() == null || carPrices.getCarPrices().isEmpty()){
            return;
        }
        for (Ws_CarPrice carPrice : this.carPrices.getCarPrices()) {
            if( "TXI".equals( carPrice.getCarType())){
                Double totalCarPrice = carPrice.getTotalCarPrice() ;
                if( totalCarPrice != null && ( totalCarPrice <= 4.50 || totalCarPrice > 40.01  )){
                        carPrice.setWaitingMinutes(-1);
                        carPrice.setBlockedTillMsg("This reservation falls outside our Port Washington taxi service area. Please book Black Car service at www.blackcar.example or call us 555.555.0100");
                        carPriceMap.put(carPrice.getCarType(), carPrice);
                }
            }
        }
    }

    /**
     * Returns null when no price is held for that key, which the requirement check reads as no
     * price for non-cash payments.
     */
    public Ws_CarPrice getPrice( String carClassId){
        return carPriceMap.get( carClassId);
    }

    public Ws_Payment getPayment() {
        return jobObj.getPayment();
    }

    /**
     * A payment must already be set on the job object.
     */
    public void setCreditCard(Ws_CreditCardInfo ws_creditCardInfo) {
        jobObj.getPayment().setCreditCardInfo(ws_creditCardInfo);
    }

    /**
     * Creates a billing address on the payment when it has none, then sets only the zip code.
     */
    public void setBillingZipCode(String zipCode) {
        if(jobObj.getPayment().getAddress() == null) {
            jobObj.getPayment().setAddress(new Ws_Address());
        }
        jobObj.getPayment().getAddress().setZip(zipCode);
    }

    public Ws_JobInfo getJobInfo() {
        return jobObj.getJobInfo();
    }

    public void setJobInfo(Ws_JobInfo jobInfo) {
        jobObj.setJobInfo( jobInfo);
    }

    /**
     * Clears account requests on this source reservation before serializing, so the source loses
     * them too. The clone is rebuilt from JSON and reset to a new, unsaved, unrated booking with
     * no time, one passenger and no luggage. It gets no prices, listeners or driver image, and its
     * job info must be non-null.
     */
    public Reservation cloneReservation(Context context) {
        Logger.print(TAG, "cloneReservation() was called");
        if( jobObj!= null) {
            jobObj.setAcctReq( null);
        }

        Reservation reservationClone = new Reservation( context, GsonUtils.toJson( jobObj));
        reservationClone.setJobId(0);
        reservationClone.setStatus( ReservationStatus.NEW);
        reservationClone.setReqDatetime(null);
        reservationClone.setRated( false);
        reservationClone.getJobInfo().setPuTime( null);
        reservationClone.getJobInfo().setDoTime( null);
        reservationClone.setLuggage( 0);
        reservationClone.setPassengers( 1);
        return reservationClone;
    }


    /**
     * Same reset as cloneReservation, with pickup and drop-off swapped for a return trip.
     */
    public Reservation cloneReservationBack(Context context) {
        Logger.print(TAG, "cloneReservationBack() was called");
        if( jobObj!= null) {
            jobObj.setAcctReq( null);
        }
        Reservation reservationClone = new Reservation( context, GsonUtils.toJson( jobObj));
        reservationClone.setJobId(0);
        reservationClone.setStatus( ReservationStatus.NEW);
        reservationClone.setReqDatetime(null);
        reservationClone.flipPUDO();
        reservationClone.setRated( false);
        reservationClone.getJobInfo().setPuTime( null);
        reservationClone.getJobInfo().setDoTime( null);
        reservationClone.setLuggage( 0);
        reservationClone.setPassengers( 1);
        return reservationClone;
    }
    /**
     * Edits the list returned by getAddrList in place and needs it non-null. A list of fewer than
     * two addresses is left as is; otherwise it ends up with exactly two entries, the current
     * drop-off then the current pickup, so any stops in a longer list are dropped.
     */
    private void flipPUDO() {
        List<Ws_Address> addrList = getAddrList();
        if(addrList.size() < 2 ) {
            return;
        }

        Ws_Address puAddress =  getPUAddress();
        Ws_Address doAddress = getDOAddress();
        addrList.clear();
        addrList.add(doAddress);
        addrList.add(puAddress);

    }


    public boolean isRated() {
        return jobObj.isRated();
    }

    public void setRated(boolean rated){
        jobObj.setRated( rated);
    }

    public List<String> getPolylines() {
        return jobObj.getPolylines();
    }

    public void setPolylines(List<String> polylineList) {
        this.jobObj.setPolylines(polylineList);
    }

    /**
     * Replaces the whole payment object; the account display id is left as it was.
     */
    public void setPayment(Ws_Payment ws_payment, boolean isFireChanges) {
        jobObj.setPayment( ws_payment);
        if(isFireChanges) {
            fireOnReservationDataChanged( ReservationDataType.PAYMENT);
        }
    }

    public void setPayment(Ws_Payment ws_payment) {
        setPayment( ws_payment, true);
    }

    /**
     * Sends no change event.
     */
    public void setAccountDispId(String accountDispId){
        jobObj.setAccountDispId( accountDispId);
    }

    public Ws_Fare getFare() {
        return jobObj.getFare();
    }

    public Bitmap getDriverImage() {
        return driverImage;
    }

    /**
     * Stored only in this object; a DRIVER_PICTURE change is sent.
     */
    public void setDriverImage(Bitmap driverImage) {
        this.driverImage = driverImage;
        fireOnReservationDataChanged( ReservationDataType.DRIVER_PICTURE);
    }


    public List<Ws_MiscCharge>   getSelectedMiscChargeList() {
        return jobObj.getMiscChargeSelectedList();
    }

    public List<Ws_MiscCharge>   getSelectedAccessMiscChargeList() {
        return jobObj.getAccessMiscCharge();
    }
    public void setSelectedMiscChargeList(List<Ws_MiscCharge> miscChargeSelectedList) {
        setSelectedMiscChargeListAndCarClass(miscChargeSelectedList, null);
    }

    /**
     * The access charge list is replaced as a whole and reported as a MISC_CHRG change, the same
     * type used for ordinary misc charges.
     */
    public void setSelectedAccessMiscChargeList(List<Ws_MiscCharge> miscChargeSelectedList) {
        jobObj.setAccessMiscCharge(miscChargeSelectedList);
        fireOnReservationDataChanged( ReservationDataType.MISC_CHRG);

    }


    /**
     * The car class is set with its own events off, so even when the class changes only a
     * MISC_CHRG change is sent, and only when isFireChanges is true.
     */
    public void setSelectedMiscChargeListAndCarClass(List<Ws_MiscCharge> miscChargeSelectedList, CarClassObj carClassObj, boolean isFireChanges) {
        if( carClassObj != null) {
            setCarClass( carClassObj,false);
        }
        jobObj.setMiscChargeSelectedList( miscChargeSelectedList);
        if(isFireChanges) {
            fireOnReservationDataChanged( ReservationDataType.MISC_CHRG);

        }
    }

    public void setSelectedMiscChargeListAndCarClass(List<Ws_MiscCharge> miscChargeSelectedList, CarClassObj carClassObj) {
        setSelectedMiscChargeListAndCarClass(miscChargeSelectedList, carClassObj, true);
    }

    //set custom gratuity amount
    public void setGratuityAmount( double gratuityAmount) {
        // A fare must already be present; no event is sent.
        jobObj.getFare().setGratuityAmount( gratuityAmount);
    }

    //set custom gratuity percent
    public void setGratuityPercent( double gratuityAmount) {
        jobObj.getFare().setGratuityPercent( gratuityAmount);
    }


    /**
     * Needs a payment to be set; the Boolean comes straight from the payment object.
     */
    public Boolean isFOPCreditCard() {
        return jobObj.getPayment().isCreditCard();
    }

    public Boolean isFOPGooglePay() {
        return jobObj.getPayment()!= null && PaymentUtils.isGooglePay(jobObj.getPayment().getType());
    }

    public int getImageCallCount() {
        return imageCallCount;
    }

    public void setImageCallCount(int imageCallCount) {
        this.imageCallCount = imageCallCount;
    }

    public boolean hasJobInfo() {
        return jobObj != null && jobObj.getJobInfo() != null;
    }


    /**
     * Needs job info; hasJobInfo can be checked first.
     */
    public boolean isAirportPU() {
        return jobObj.getJobInfo().isAirpotPU();
    }

    public boolean isCustomerArrived() {
        return jobObj.getJobInfo().isCustArrived();
    }

    public void setCustArrived(boolean custArrived) {
         jobObj.setCustArrived( custArrived);
    }

    public Ws_Coupon getCoupon() {
        return  jobObj.getCoupon();
    }

    public void setCoupon(Ws_Coupon coupon) {
        jobObj.setCoupon( coupon);
        fireOnReservationDataChanged( ReservationDataType.COUPON);
    }

    /**
     * Drops every selected misc charge whose code is not in the current car class's misc-charge
     * list, as stored in the local database for the current company. If the class row cannot be
     * found, every selected charge is dropped.
     */
    public void checkMiscCharges(Context context) {
        //если MiscCharge добавлен но не существует в экземпляре CarClass
        if( jobObj != null && jobObj.getMiscChargeSelectedList()!= null && !jobObj.getMiscChargeSelectedList().isEmpty() && getCarClass()!= null && getCarClass().getCarClass() != null) {
            // The class row is looked up by the current class id and the company id that
            // ReservationUtils derives for this reservation.
            CarClassObj carClassObj = new DbProvider( context).getCarClass( this.getCarClass().getCarClass().getCarClassId(), ReservationUtils.getCompId(context, this));
            Map<String, Ws_MiscChargeLkupItem> miscChargeLkupItemMap = new HashMap<>();
            if( carClassObj != null && carClassObj.getCarClass() != null && carClassObj.getCarClass().getMiscChargeList() != null) {
                for (Ws_MiscChargeLkupItem miscChargeLkupItem : carClassObj.getCarClass().getMiscChargeList()) {
                    miscChargeLkupItemMap.put( miscChargeLkupItem.getCode(), miscChargeLkupItem);
                }
            }

            // Removes through the iterator, so the selected list is edited in place. Example:
            // selected X and Y with a class list of only X leaves just X.
            Iterator<Ws_MiscCharge> it = jobObj.getMiscChargeSelectedList().iterator();
            while(it.hasNext()){
                Ws_MiscCharge miscCharge = it.next();
                if( carClassObj == null || carClassObj.getCarClass() == null || carClassObj.getCarClass().getMiscChargeList() == null || !miscChargeLkupItemMap.containsKey( miscCharge.getCode())) {
                    it.remove();
                }
            }
        }
    }

    public int getLuggage() {
        return jobObj.getLuggage();
    }

    /**
     * The job id as text, or "0" when there is no job object; equals and hashCode depend on this.
     */
    @Override
    public String toString() {
        return String.valueOf( jobObj == null? 0: getJobId());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Two reservations with the same job id are equal, so any two unsaved ones with job id 0 count
     * as the same; hashCode uses the same text and stays consistent with this.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof Reservation)) {
            return false;
        }

        Reservation res2 = (Reservation) obj;

        return res2.toString().equals(this.toString());
    }

    /**
     * Only for saved jobs. It discards the current map and rebuilds it from the fares stored
     * locally for the job, keyed by car class id, while carPrices itself is kept. For unsaved jobs
     * the map is left unchanged.
     */
    public void adjustPrices(Context context) {
        if(getJobId() > 0) {
            carPriceMap.clear();
            DbProvider dbProvider = new DbProvider( context);
            List<JobFareObj> jobFareObjList = dbProvider.getAllFareIds( getJobId());
            for (JobFareObj jobFareObj : jobFareObjList) {
                Logger.print(TAG, "processing fare "+jobFareObj.getCarClassId()+":"+jobFareObj.getPrice()+":"+jobFareObj.getFareId());
                carPriceMap.put( jobFareObj.getCarClassId(), new Ws_CarPrice(jobFareObj.getCarClassId(),
                        jobFareObj.getPrice(),
                        jobFareObj.getFareId(),
                        jobFareObj.getWaitingMinutes(),
                        jobFareObj.getBlockedTillDtm()
                ));
            }
        }

    }

    /**
     * Returns the live map, so changes made by the caller affect getPrice and the requirement
     * check.
     */
    public Map<String, Ws_CarPrice> getCarPriceMap() {
        return carPriceMap;
    }

    public void setAcctReq(List<Ws_AcctReq> acctReq) {
        if( jobObj != null) {
            jobObj.setAcctReq( acctReq);
        }
    }


    public String getAccountDisplayId() {
        if(jobObj == null) {
            return null;
        }
        return jobObj.getAccountDispId();
    }

    /**
     * Also true for a card payment when an account display id is set, for example a business card
     * whose parent account id was copied by paymentObj2WsPayment.
     */
    public boolean isFOPCompanyAcct(){
        return( getAccountDisplayId() != null && !getAccountDisplayId().isEmpty()) || (   getPayment() != null &&  PaymentUtils.isAccount(getPayment().getType()) );
    }

    public void setCloned(boolean cloned) {
        isCloned = cloned;
    }

    public boolean isCloned() {
        return isCloned;
    }

    /**
     * Clears both the response and the map, so getPrice returns null until prices are fetched or
     * adjusted again.
     */
    public void resetCarPrice() {
        carPrices = null;
        carPriceMap.clear();
    }

    public boolean isChangedByUser() {
        return isChangedByUser;
    }

    public void setChangedByUser(boolean changedByUser) {
        isChangedByUser = changedByUser;
    }

    /**
     * откотить резервейшн к изначальому состоянию, работает только для уже сохраненых заказов
     */

    public boolean rollbackReservation( ) {
        // The snapshot is kept after a rollback, so the same state can be restored more than once.
        // Status, prices and listeners are not touched and no event is sent.
        if(getJobId() > 0 && !(jobObjJSONString == null || jobObjJSONString.isEmpty())){
            Ws_JobObj jobObj2 = GsonUtils.fromJson( jobObjJSONString, Ws_JobObj.class);
            if(jobObj2 != null && jobObj2.getJobId() > 0) {
                jobObj = jobObj2;
                return true;
            }

        }
        return false;
    }

    /**
     * Works only for saved jobs and overwrites any earlier snapshot.
     */
    public boolean saveReservationState() {
        if(jobObj != null && jobObj.getJobId() > 0) {
            jobObjJSONString = GsonUtils.toGsonString( jobObj, Ws_JobObj.class);
            return true;
        }
        return false;
    }
}
