package com.sellarel.jlimomapprototype.activity.reservation;

import android.graphics.drawable.Drawable;

import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.CCAmtVerify;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayricAdditionalSecurityObj;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

/**
 * The map screen as its reservation fragment sees it: the screens it opens for a ride and the
 * state of the screen around the map.
 */
public interface IReservationActivity {

    /**
     * Answer of the payments screen opened for a ride.
     */
    interface PaymentOptionsCallback_v2 {
        /** The payments screen was left; mode is the one it was opened in. */
        void onFOPActivityBack(IFOPActivity.FOPActivityMode mode);

        void onAccountRequirementsSelected(Ws_MobileAccount acct, PaymentObj accountPayment, boolean continueReservation);
    }

    /**
     * While blocked, touches on the screen are ignored; on the toolbar too when blockAppBar is set,
     * and the drawer is locked when blockDrawer is set.
     */
    void blockChildViews(boolean isBlock, boolean blockDrawer, boolean blockAppBar);

    void enableDrawer(boolean enable);

    void handleNoProfileOnDevice();

    void openCreditCardEditorForAccount(Ws_MobileAccount account, PaymentOptionsCallback_v2 callback, CCAmtVerify ccAmtVerify, PayricAdditionalSecurityObj payrixObj);

    void openJobList();

    void openMiscCharge(Reservation reservation, boolean continueSave);

    /**
     * Opens the payments screen in mode (null: managing the payment methods).
     */
    void openPaymentActivity(IFOPActivity.FOPActivityMode mode, boolean continueRequestingCar, boolean isCallback, PaymentOptionsCallback_v2 callback);

    void openSummary(Reservation reservation);

    void resetReservation();

    void resetReservation(ReservationMapFragment fragment);

    /**
     * Makes reservation the screen's ride; updateFragment also shows it on the map.
     */
    void setReservation(Reservation reservation, boolean updateFragment);

    void setToolbarCompanyIcons(Drawable navigationIcon, Drawable toolbarIcon, Drawable menuIcon);

    void setUpCallDispatcherButton(Reservation reservation);

    void showAccountRequirementsPage(String accountId, boolean continueReservation, PaymentOptionsCallback_v2 callback);

    void showJobMap(Reservation reservation);
}
