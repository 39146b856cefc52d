package com.sellarel.jlimomapprototype.fragment.payrixgateway.model

import com.sellarel.ws.obj.payment.Ws_Payment

/**
 * A card the server refused while a ride was being requested: it must be verified by amount
 * (isVerificationRequired) or entered again, then the request continues.
 */
data class PayricAdditionalSecurityObj(
        val wsPayment: Ws_Payment,
        val isVerificationRequired: Boolean,
        val isContinueRequestACarAfterFinish: Boolean,
        val isVerificationAuthExists: Boolean
)
