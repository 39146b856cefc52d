package com.sellarel.jlimomapprototype.data.model

/**
 * Body of the forgot-password request: where to send the new password (restoreInfo, a phone
 * number or an e-mail address, as restoreType tells), the company and the SMS token.
 */
data class ForgotPasswordObj(
    val restoreInfo: String,
    val restoreType: String?,
    val companyId: String?,
    val token: String?
)
