/*
 * Makes sure an account-paid reservation has its account requirements before the reservation goes
 * on. A reservation counts as account-paid when it has an account payment type with a name, or a
 * non-blank account display id. If the job already has requirements, or the stored account lists
 * none, the task succeeds. If the account lists requirements, the reservation action is
 * interrupted and the requirements page opens. Reservations not paid by account have their
 * requirements cleared and succeed. start saves the reservation and callback in fields.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

public class RTCheckAccountRequirements implements IReservationTask {


    private static final String MISSING_ACCOUNT_REQUIREMENTS = "Enter account requirements";
    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;
    private Reservation reservation;
    private IReservationCheckTaskCallback iReservationCheckTaskCallback;


    /**
     * This constructor is package-private, so only classes in this package can create the task.
     */
    RTCheckAccountRequirements(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }


    @Override
    public String getTaskName() {
        return "RTCheckAccountRequirements";
    }


    @Override
    public void start(Reservation reservation, IReservationCheckTaskCallback iReservationCheckTaskCallback) {
        iReservationCheckTaskCallback.logTaskProcess(this, "start;");

        this.reservation = reservation;
        this.iReservationCheckTaskCallback = iReservationCheckTaskCallback;

        // start expects a non-null reservation; getJobObj() is called on it without a check.
        Ws_JobObj jobObj = reservation.getJobObj();

        // Either test makes the reservation count as account-paid. For example, a cash payment
        // that still has a non-blank account display id takes this branch.
        if(jobObj != null && reservation.getPayment() != null &&
                (
                        (PaymentUtils.isAccount(reservation.getPayment().getType()) && reservation.getPayment().getName() != null) ||
                                (reservation.getAccountDisplayId() != null && !reservation.getAccountDisplayId().trim().isEmpty())
                )) {

            iReservationCheckTaskCallback.logTaskProcess(this, "payment type = account;");

            // Any non-null requirements object on the job counts as already filled in, and no
            // database lookup is made.
            if(reservation.getJobObj().getAcctReq() != null){
                iReservationCheckTaskCallback.logTaskProcess(this, "account requirements have been set;");
                iReservationCheckTaskCallback.onTaskSuccess(reservation, RTCheckAccountRequirements.this);
            } else {
                iReservationCheckTaskCallback.logTaskProcess(this, "no requirements set on reservation object;");
                DbProvider db = new DbProvider(getContext());

                // The account name comes from the payment name for an account payment type. When
                // that name is null or empty, the account display id is used instead.
                String accountId = null;
                if (PaymentUtils.isAccount(reservation.getPayment().getType())) {
                    accountId = reservation.getPayment().getName();
                }
                if (accountId == null || accountId.isEmpty()) {
                    accountId = reservation.getAccountDisplayId();
                }

                PaymentObj paymentObjByName = db.getPaymentObjByName(reservation.getCustId(), accountId);
                Ws_MobileAccount account = null;
                // When no stored row matches, getJsonObj() is called on null inside the try. The
                // exception is caught, account stays null, and the task succeeds.
                try {
                    account = GsonUtils.fromJson(paymentObjByName.getJsonObj(), Ws_MobileAccount.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (account != null && account.getReqs() != null && account.getReqs().size() > 0) {
                    iReservationCheckTaskCallback.logTaskProcess(this, "will open showAccountRequirementsPage();");
                    // The chain is interrupted before the page opens. This task then reports
                    // neither success nor error.
                    iReservationCheckTaskCallback.onReservationActionInterrupted();
                    fragment.showAccountRequirementsPage(account.getAccountDispId(), true);
                } else {
                    iReservationCheckTaskCallback.logTaskProcess(this, "no requirements on account;");
                    iReservationCheckTaskCallback.onTaskSuccess(reservation, RTCheckAccountRequirements.this);
                }
            }

        } else {
            // This clears the requirements so that a reservation not paid by account carries none.
            reservation.setAcctReq(null);
            iReservationCheckTaskCallback.logTaskProcess(this, "payment type != account");
            iReservationCheckTaskCallback.onTaskSuccess(reservation, RTCheckAccountRequirements.this);
        }
    }


    public Context getContext() {
        return context;
    }


    public void setContext(Context context) {
        this.context = context;
    }

}
