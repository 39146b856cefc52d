package com.sellarel.jlimomapprototype.fragment.payrixgateway.model

/**
 * A saved card the Payrix form must check: by the small amount charged on it
 * (isVerificationRequired) or by entering it again. Travels as JSON between the screens.
 */
data class CCAmtVerify(
        val isVerificationRequired: Boolean,
        val compId: String?,
        val invoiceCode: String?,
        val seq: Long,
        val isVerificationAuthExists: Boolean,
        val paymentType: String?,
        val lastFour: String?
)
