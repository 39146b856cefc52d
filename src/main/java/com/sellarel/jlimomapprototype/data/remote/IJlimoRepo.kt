/*
 * Declares the suspending repository calls for web login and password reset. Each takes a request
 * model and hands back its reply wrapped in a NetworkResult instead of the bare response type, so
 * callers must unwrap that result.
 */
package com.sellarel.jlimomapprototype.data.remote

import com.sellarel.jlimomapprototype.data.model.ForgotPasswordObj
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordRes
import com.sellarel.jlimomapprototype.data.model.NetworkResult
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginReqObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginResObj

interface IJlimoRepo {
    suspend fun jLimoWebLogin(requestBody: WebLoginReqObj): NetworkResult<WebLoginResObj>
    suspend fun forgotPassword(passwordObj: ForgotPasswordObj): NetworkResult<ForgotPasswordRes>
}
