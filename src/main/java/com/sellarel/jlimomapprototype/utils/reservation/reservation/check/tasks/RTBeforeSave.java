/*
 * Fills in defaults on a reservation's job object just before it is saved, and never fails. It
 * sets the customer id from the current profile and the device id. It adds an as-directed drop-off
 * when none is set and sets one passenger when the count is zero. It takes the stored default
 * payment or cash when no payment is chosen, and copies the company id from a stored charge
 * account's JSON. It turns off round trip for as-directed drop-offs and zeroes the car price. A
 * null reservation or job object is passed to onTaskSuccess unchanged.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

public class RTBeforeSave implements IReservationTask {


    private IReservationMapFragment fragment;
    private Ws_InitParam initParam;
    private Context context;


    public RTBeforeSave(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.initParam = initParams;
    }


    @Override
    public String getTaskName() {
        return "RTBeforeSave";
    }


    @Override
    public void start(Reservation reservation, IReservationCheckTaskCallback iReservationCheckTaskCallback) {
        iReservationCheckTaskCallback.logTaskProcess(this, "start;");

        if(reservation != null && reservation.getJobObj() != null){

            // The customer id has to be on the reservation before the payment steps below, because
            // both database lookups query by reservation.getCustId().
            int custId = AppState.getCurrentProfile(context, false).getCustId();
            reservation.setCustId(custId);
            iReservationCheckTaskCallback.logTaskProcess(this, "customer id has been set;");

            reservation.setDeviceId(DeviceUtils.getDeviceId(context));
            iReservationCheckTaskCallback.logTaskProcess(this, "device id has been set;");

            // When the drop-off is missing it becomes an as-directed address in the pickup city.
            // This step needs a non-null pickup address.
            if(reservation.getDOAddress() == null){
                Ws_Address wsAddress = new Ws_Address();
                wsAddress.setAsDirected(true);
                wsAddress.setCity(reservation.getPUAddress().getCity());
                reservation.setDOAddress(wsAddress);
                iReservationCheckTaskCallback.logTaskProcess(this, "drop off address set to as-directed;");
            }

            // Only a count of exactly zero is raised to 1. Any other value, positive or not, is
            // kept.
            if(reservation.getPassengers() == 0){
                reservation.setPassengers(1);
                iReservationCheckTaskCallback.logTaskProcess(this, "passenger amount set to 1;");
            }

            // An existing payment is never replaced. Only a reservation with no payment gets the
            // stored default for this customer, or cash when the customer has none stored.
            if(reservation.getPayment() == null){
                DbProvider db = new DbProvider(context);
                PaymentObj defaultPayment = db.getDefaultPayment(reservation.getCustId());

                if(defaultPayment != null){
                    Ws_Payment payment = new Ws_Payment();
                    payment.setDetails(defaultPayment.getDisplayStr());
                    payment.setIsDefault(defaultPayment.isDefault());
                    // The stored sequence number is narrowed to int by this cast.
                    payment.setSeq((int) defaultPayment.getFopSeqNum());
                    payment.setType(defaultPayment.getPaymentType());

                    // For a "CH" payment the display string also becomes the account display id,
                    // so the company id lookup below can find this account by name. Other types
                    // get an empty id.
                    if(defaultPayment.getPaymentType().equals("CH")){
                        reservation.setAccountDispId(defaultPayment.getDisplayStr());
                    } else {
                        reservation.setAccountDispId("");
                    }

                    reservation.setPayment(payment);
                    iReservationCheckTaskCallback.logTaskProcess(this, "payment set to default;");
                } else {
                    Ws_Payment payment = new Ws_Payment();
                    payment.setType("CA");
                    payment.setDetails("CASH");

                    reservation.setPayment(payment);
                    iReservationCheckTaskCallback.logTaskProcess(this, "payment set to cash;");
                }
            }

            // This step covers both a payment chosen earlier and one just defaulted above. A
            // missing account display id skips it.
            if(reservation.getPayment() != null && "CH".equals(reservation.getPayment().getType()) && reservation.getAccountDisplayId() != null){
                DbProvider db = new DbProvider(context);
                PaymentObj paymentObj = db.getPaymentObjByName(reservation.getCustId(), reservation.getAccountDisplayId());

                // getPaymentObjByName returns null for an unknown account name; the company id is
                // then left as it is.
                if(paymentObj != null && paymentObj.getJsonObj() != null && !paymentObj.getJsonObj().isEmpty()) {
                    Ws_MobileAccount mobileAccount = null;
                    // A parse failure is only printed. mobileAccount then stays null and the job's
                    // company id is not touched.
                    try {
                        mobileAccount = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A null or empty company id in the stored account leaves the job's current
                    // company id in place.
                    if (mobileAccount != null && mobileAccount.getCompId() != null && !mobileAccount.getCompId().isEmpty()) {
                        reservation.getJobObj().setCompId(mobileAccount.getCompId());
                    }
                }
            }

            // getDOAddress() cannot be null here, because a missing drop-off was filled in above.
            // An as-directed drop-off forces round trip off.
            if(reservation.getDOAddress().isAsDirected()){
                reservation.getJobObj().setRoundTrip(false);
            }

            // The car price is reset to 0.0 on every save that has a job object.
            reservation.getJobObj().setCarPrice(0.0);

        }

        // Success is reported on every path; no step above ends the task early.
        iReservationCheckTaskCallback.onTaskSuccess(reservation, this);
    }


    public Context getContext() {
        return context;
    }


    public void setContext(Context context) {
        this.context = context;
    }

}
