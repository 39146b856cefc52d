/*
 * Wraps calls to JlimoApiService in NetworkResult values, so callers get Success or Error rather
 * than thrown exceptions. Password recovery takes two chained calls. The first generates an SMS
 * token for the restore info. The second sends a rebuilt ForgotPasswordObj that carries that token
 * and the company id from Config. If the first call fails, its error is returned and the second
 * call is never made. Web login is a single call wrapped the same way, and every HTTP error body
 * goes through parseErrorMessage.
 */
package com.sellarel.jlimomapprototype.data.remote

import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordObj
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordRes
import com.sellarel.jlimomapprototype.data.model.NetworkResult
import com.sellarel.jlimomapprototype.data.model.SmsTokenObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginReqObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginResObj
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class JlimoRepoImpl @Inject constructor(private val jlimoApiService: JlimoApiService) : IJlimoRepo {

    override suspend fun forgotPassword(passwordObj: ForgotPasswordObj): NetworkResult<ForgotPasswordRes> {
        // Any exception the inner blocks do not catch ends here with this fixed text, including
        // one thrown while building the second request, such as from Config.getCompanyId().
        try {
            // Generate SMS token first to be used in next request
            val smsResResult: NetworkResult<SmsTokenObj> = try {
                val smsRes = jlimoApiService.generateSmsToken(passwordObj.restoreInfo)
                // Handle successful response
                NetworkResult.Success(smsRes)
            } catch (e: Exception) {
                // Handle HTTP error
                val errorMessage = (e as? HttpException)?.response()?.errorBody()?.string()?.let { parseErrorMessage(it) }
                        ?: "Unknown error"
                // A non-HTTP exception, such as a network failure, or a missing error body falls
                // back to "Unknown error"; a body without a message field gets the same text from
                // parseErrorMessage.
                NetworkResult.Error(errorMessage)
            }

            // Check if the result is a success or an error
            when (smsResResult) {
                is NetworkResult.Success -> {
                    // The token is the only data the first response passes to the second request.
                    val smsToken = smsResResult.data.token

                    // Create RequestBody for forgot password
                    val forgotPasswordReqObj =
                        ForgotPasswordObj(
                            restoreInfo = passwordObj.restoreInfo,
                            restoreType = passwordObj.restoreType,
                            companyId = Config.getCompanyId(),
                            token = smsToken,
                        )

                    // Execute forgot password request
                    try {
                        // The request copies restoreInfo and restoreType from the caller, but
                        // companyId and token are always replaced, so any values the caller set
                        // for them are ignored.
                        val forgotPasswordRes = jlimoApiService.forgotPassword(forgotPasswordReqObj)
                        // Handle successful response
                        return NetworkResult.Success(forgotPasswordRes)
                    } catch (e: Exception) {
                        // Handle HTTP error
                        val errorMessage = (e as? HttpException)?.response()?.errorBody()?.string()?.let { parseErrorMessage(it) }
                                ?: "Unknown error"
                        return NetworkResult.Error(errorMessage)
                    }
                }

                is NetworkResult.Error -> {
                    // The first step's message is rewrapped as is, and the forgot password request
                    // is not sent.
                    return NetworkResult.Error(smsResResult.message)
                }
            }
        } catch (e: Exception) {
            // Handle generic error
            return NetworkResult.Error("Failed to generate SMS token")
        }
    }

    // Method to parse the error message from the JSON response
    private fun parseErrorMessage(errorResponse: String?): String {
        // For example, {"message":"Bad number"} gives "Bad number", {"code":1} keeps "Unknown
        // error", and a non-JSON body like "<html>" gives "Error parsing error message".
        var errorMessage = "Unknown error"
        if (errorResponse != null) {
            try {
                val jsonObject = JSONObject(errorResponse)
                if (jsonObject.has("message")) {
                    errorMessage = jsonObject.getString("message")
                }
            } catch (e: JSONException) {
                // Handle JSON parsing error
                errorMessage = "Error parsing error message"
            }
        }
        return errorMessage
    }

    override suspend fun jLimoWebLogin(requestBody: WebLoginReqObj): NetworkResult<WebLoginResObj> {
        // This uses the same mapping as each forgotPassword step: the response becomes Success,
        // and any exception becomes Error with the parsed message.
        return try {
            val response = jlimoApiService.jLimoWebLogin(requestBody)
            NetworkResult.Success(response)
        } catch (e: Exception) {
            // Handle HTTP error
            val errorMessage = (e as? HttpException)?.response()?.errorBody()?.string()?.let { parseErrorMessage(it) }
                    ?: "Unknown error"
            NetworkResult.Error(errorMessage)
        }
    }
}
