/*
 * Checks whether the account paying for a reservation allows its car class, as one task in the
 * reservation check chain. start runs only when the reservation has a job object and a payment
 * that is account-typed with a name or carries a non-blank account display id; other reservations
 * pass straight through. It looks up the stored payment record in the local database, parses its
 * JSON into a Ws_MobileAccount and asks CompanyAccountUtils whether the car class conflicts. On a
 * conflict the fragment lets the user pick another class, and start then runs again on the changed
 * reservation. The outcome goes back through onTaskSuccess or onError.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

/**
 * Holds the context used for database and profile lookups and the fragment that handles a
 * car-class mismatch.
 */
class RTCheckAcctCarClassRestrictions implements IReservationTask {

    /**
     * Read through getContext, so a context set with setContext is used by later calls, including
     * the restart after a car class change.
     */
    private Context context;
    private IReservationMapFragment fragment;

    @Override
    public String getTaskName() {
        return "RTCheckAcctCarClassRestrictions";
    }

    RTCheckAcctCarClassRestrictions(Context context,
                                            IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        //----------------------------------------------------
        // ------   Is account not business
        //--------------------------------------------------
        if ((reservation.getJobObj() != null && reservation.getPayment() != null
                && ((PaymentUtils.isAccount(reservation.getPayment().getType()) &&
                reservation.getPayment().getName() != null) ||
                (reservation.getAccountDisplayId() != null && !reservation.getAccountDisplayId().trim().isEmpty())))) {

            callback.logTaskProcess(this, "payment type = account;");
            //Getting the account by name
            String name = null;
            // The payment name is taken when the payment type is not an account or no account
            // display id is set. Otherwise account types fall back to the account display id below.
            if (!PaymentUtils.isAccount(reservation.getPayment().getType())
                    || reservation.getAccountDisplayId() == null
                    || reservation.getAccountDisplayId().trim().isEmpty()) {
                name = reservation.getPayment().getName();
            }

            // A null or empty name falls back to the display id. For an account payment with
            // display id "A1", name stays null above and becomes "A1" here. For a non-account
            // payment with a null name, entry required a non-blank display id, so that id is used.
            if (name == null || name.isEmpty()) {
                name = reservation.getAccountDisplayId();
            }

            DbProvider dbProvider = new DbProvider(getContext());
            // The record is keyed by the current profile's customer id, the chosen name and the
            // payment type.
            PaymentObj pObj = dbProvider.getPaymentAcct(
                    AppState.getCurrentProfile(getContext(), false).getCustId(),
                    name,
                    reservation.getPayment().getType());

            // If the first lookup finds nothing, a second lookup uses the credit card display
            // number. Any Throwable from that attempt is only logged, which leaves pObj null and
            // leads to the "Invalid payment type" error.
            if (pObj == null) {
                try {
                    name = reservation.getPayment().getCreditCardInfo().getDisplayNumber();
                    pObj = dbProvider.getPaymentAcct(
                            AppState.getCurrentProfile(getContext(), false).getCustId(),
                            name,
                            reservation.getPayment().getType());
                } catch (Throwable e) {
                    callback.logTaskProcess(this, "pObj has been fixed in strange wired way :(");
                }
            }

            if (pObj != null) {
                callback.logTaskProcess(this, "account exist;");
                Ws_MobileAccount acct = null;
                // If parsing throws, acct stays null and the reservation goes to the business-card
                // success branch, not to an error.
                try {
                    acct =
                            GsonUtils.fromGsonString(pObj.getJsonObj(), Ws_MobileAccount.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The car class rule is checked only when the payment details equal the parsed
                // account's display id, ignoring case. Any other account is treated as a business
                // card and passes.
                if (acct != null && (reservation.getPayment()
                        .getDetails()
                        .equalsIgnoreCase(acct.getAccountDispId()))) {
                    callback.logTaskProcess(this, "payment type = account (not business card);");
                    // A true result from this call is handled as the mismatch case.
                    if (CompanyAccountUtils.
                            checkAcctPaymentMatchCarClass(getContext(), reservation, acct)) {
                        callback.logTaskProcess(this, "account doesn't match car class, " +
                                "so we have to select different car class;");
                        //account doesn't match car class, so we have to select different car class
                        fragment.handleAcctPaymentNotMatchCarClass(
                                getContext(), reservation,
                                new ReservationMapFragment.HandleAcctPaymentMatchCarClassCallback() {

                                    @Override
                                    public void onCarClassChanged(Reservation r) {
                                        callback.logTaskProcess(RTCheckAcctCarClassRestrictions.this, "car class changed;");
                                        //car class has been change, start process again
                                        RTCheckAcctCarClassRestrictions.this.start(r, callback);
                                    }

                                    @Override
                                    public void onCancel() {
                                        callback.logTaskProcess(RTCheckAcctCarClassRestrictions.this, "car class dialog cancelled;");

                                        // Cancelling the car class choice ends the task with a
                                        // dialog error.
                                        callback.onError("Error", "Please select different car class",
                                                ErrorDisplayType.DIALOG, RTCheckAcctCarClassRestrictions.this);
                                    }
                                });
                    } else {
                        callback.logTaskProcess(this, "account match car class;");
                        callback.onTaskSuccess(reservation, this);
                    }
                } else {
                    callback.logTaskProcess(this, "payment type = business card;");
                    callback.onTaskSuccess(reservation, this);
                }
            } else {
                callback.logTaskProcess(this, "no payment object found in database;");
                // A reservation that qualified as account-paid but has no stored payment record
                // fails here.
                callback.onError("Error", "Invalid payment type",
                        ErrorDisplayType.DIALOG, RTCheckAcctCarClassRestrictions.this);
            }

            return;
        } else {
            // Reservations without a usable payment or account id continue unchanged.
            callback.logTaskProcess(this, "Payment type is not account, exit task;");
            callback.onTaskSuccess(reservation, this);
            return;
        }
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
