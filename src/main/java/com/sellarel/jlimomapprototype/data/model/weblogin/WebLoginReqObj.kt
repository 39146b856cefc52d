/*
 * Credentials sent as the JSON body of the web login POST.
 */
package com.sellarel.jlimomapprototype.data.model.weblogin

data class WebLoginReqObj(
    val loginId: String,
    val loginType: String,
    val password: String
)
