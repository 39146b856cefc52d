/*
 * Static constructors for the payment pages, so callers get a Fragment without naming the concrete
 * classes. Pages that need inputs are built through their own getInstance, and the others with a
 * plain constructor.
 */
package com.sellarel.jlimomapprototype.fragment;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.addaccount.AddAccountFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.PayrixCCGatewayFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayrixGatewayFragmentObj;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Makes the payment pages.
 */
public class AppFragmentFactory {

    /**
     * Called by the map page when it is destroyed; the map page is made by its activity and no copy
     * is kept here.
     */
    public static void disposeReservationMapFragment() {
    }

    /**
     * The payments list page, made with no arguments.
     */
    public static Fragment getFOPListFragment() {
        return new FOPListFragment();
    }

    public static Fragment getCCEditorFragment(Ws_Profile profile, Ws_MobileAccount account, CreditCardInfoObj ccInfoObj,
                                               boolean createNew, Ws_CCFraudStatusResult ccFraudStatusResult) {
        // The profile, account, card and fraud status are packed as JSON into the page's
        // arguments, so they come back if the page is recreated; a null for any of them stays
        // null.
        return CCEditorFragment.getInstance(profile, account, ccInfoObj, createNew, ccFraudStatusResult);
    }

    /**
     * Made with no arguments; the page looks up the current profile itself when the user adds an
     * account.
     */
    public static Fragment getAddAccountFragment() {
        return new AddAccountFragment();
    }

    public static Fragment getAccountEditorFragment(PaymentObj pObj, AccountEditorFragment.AccountEditorFragmentListener listener,
                                                    AccountEditorFragment.AccountEditorFragmentMode mode) {
        // The listener and mode go unchanged to the editor page's own factory.
        return AccountEditorFragment.getInstance(pObj, listener, mode);
    }

    public static Fragment getPayrixCCGatewayFragment(PayrixGatewayFragmentObj obj) {
        return PayrixCCGatewayFragment.getInstance(obj);
    }
}
