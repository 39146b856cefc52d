/*
 * Holds a login reply's status description and status type.
 */
package com.sellarel.jlimomapprototype.data.model.weblogin

data class Status(
    val statusDesc: String,
    val statusType: String
)
