/*
 * Web login reply: a refresh token plus its status and user.
 */
package com.sellarel.jlimomapprototype.data.model.weblogin

data class WebLoginResObj(
    val refreshToken: String,
    val status: Status,
    val user: User
)
