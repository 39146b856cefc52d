/*
 * Holds one customer record as immutable values: identity and audit fields, a billing address,
 * contact details and a separate set of shipping fields.
 */
package com.sellarel.jlimomapprototype.fragment.payrixgateway.model

/**
 * As a data class, equality, hashing, toString and copy cover every constructor property. Only
 * first, last and phone accept null; Kotlin callers must give non-null values for the Any fields,
 * of any type.
 */
data class Customer(
        val address1: String,
        val address2: Any,
        val authTokenCustomer: Any,
        val city: String,
        val company: Any,
        val country: Any,
        val created: String,
        val creator: String,
        val custom: Any,
        val email: Any,
        val entity: Any,
        val fax: Any,
        val first: String?,
        val frozen: Int,
        val id: String,
        val inactive: Int,
        val last: String?,
        val login: String,
        val merchant: Any,
        val middle: Any,
        val modified: String,
        val modifier: String,
        val phone: String?,
        val shippingAddress1: Any,
        val shippingAddress2: Any,
        val shippingCity: Any,
        val shippingCompany: Any,
        val shippingCountry: Any,
        val shippingFax: Any,
        val shippingFirst: Any,
        val shippingLast: Any,
        val shippingMiddle: Any,
        val shippingPhone: Any,
        val shippingState: Any,
        val shippingZip: Any,
        val state: String,
        val zip: String
)
