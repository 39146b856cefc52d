package com.sellarel.jlimomapprototype.activity;

import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.CCAmtVerify;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * The payments screen as its fragments see it: the sheets it opens over the payment list and the
 * mode it was started in.
 */
public interface IFOPActivity {

    /**
     * Why the payments screen was opened; the value travels in the start and result intents.
     */
    enum FOPActivityMode {
        /**
         * These values travel in intents, so keep them unique and unchanged.
         */
        MANAGE_FORM_OF_PAYMENT_MODE(0),
        ACCOUNT_REQUIREMENTS_MODE(1),
        ADD_CREDIT_CARD_FOR_ACCOUNT_MODE(2),
        ADD_PAYRIX_CC_GATEWAY_MODE(3);

        public final int value;

        FOPActivityMode(int value) {
            this.value = value;
        }

        /**
         * Null when no mode has the value.
         */
        public static FOPActivityMode findByValue(int value) {
            // A linear scan over four modes. A value that is not listed, for example 7, gives
            // null, so callers must check.
            for (FOPActivityMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    void openAddAccountFragment(Ws_Profile currentProfile);

    void onProfileAddedByAccount(Ws_Profile profile);

    void openCCEditorFragment(Ws_Profile profile, Ws_MobileAccount ws_AcctObj, CreditCardInfoObj ccInfoObj, boolean createNew, Ws_CCFraudStatusResult ccFraudStatusResult);

    void openPayrixCCGatewayFragment(Ws_Profile profile, Ws_MobileAccount ws_AcctObj, Ws_CCFraudStatusResult ccFraudStatusResult, CCAmtVerify ccAmtVerify, Ws_Payment ws_payment, boolean isContinueRequestACarAfterFinish);

    void editAccount(PaymentObj pObj, AccountEditorFragment.AccountEditorFragmentMode mode);

    void startCardIOActivity();

    /**
     * The mode the screen was started in, which fragments use to pick their flow.
     */
    FOPActivityMode getCurrentMode();

    void onBackPressed(boolean needRefresh);

    void setActivityTitle(String title);

    void handleNoProfileOnDevice();
}
