package com.sellarel.jlimomapprototype.data.model

/**
 * Reply of the forgot-password request.
 */
data class ForgotPasswordRes(
    val message: String?
)
