package com.sellarel.jlimomapprototype.data.model

/**
 * Token from the SMS token request, sent back with the forgot-password request.
 */
data class SmsTokenObj(
    val token: String?
)
