package com.sellarel.jlimomapprototype.data.model.googlepay

/**
 * The parts of a Google Pay PaymentData reply that the app reads.
 */
data class GooglePayResObj(val paymentMethodData: PaymentMethodData?) {

    /**
     * Every level is nullable, so a read like paymentMethodData?.tokenizationData?.token needs a
     * check at each step.
     */
    data class PaymentMethodData(val info: Info?, val tokenizationData: TokenizationData?)

    data class Info(val billingAddress: BillingAddress?)

    data class BillingAddress(
        val name: String?,
        val address1: String?,
        val locality: String?,
        val administrativeArea: String?,
        val postalCode: String?
    )

    data class TokenizationData(val token: String?)
}
