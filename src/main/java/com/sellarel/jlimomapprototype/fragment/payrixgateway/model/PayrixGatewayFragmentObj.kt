package com.sellarel.jlimomapprototype.fragment.payrixgateway.model

import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult
import com.sellarel.ws.obj.payment.Ws_Payment
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount
import com.sellarel.ws.obj.profile.Ws_Profile

/**
 * What the Payrix card form is opened with: whose card, for which account, and a card to verify
 * (ccAmtVerify, wsPayment) when it is not a new one.
 */
data class PayrixGatewayFragmentObj(
        val profile: Ws_Profile?,
        val account: Ws_MobileAccount?,
        val ccFraudStatusResult: Ws_CCFraudStatusResult?,
        val ccAmtVerify: CCAmtVerify?,
        val wsPayment: Ws_Payment?,
        val isContinueRequestACarAfterFinish: Boolean
)
