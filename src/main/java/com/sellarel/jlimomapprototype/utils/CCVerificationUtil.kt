/*
 * Sends the profile parameters as a GetCCFraudStatus JSON-RPC call, with Config.authToken, to the
 * servlet URL. The parameters are serialized by GsonUtils and put under the key "params". The
 * reply, or the transport failure, is turned into a JsonRpcState and handed to the caller's
 * callback.
 */
package com.sellarel.jlimomapprototype.utils

import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult
import org.json.JSONObject

/**
 * Asks the server whether the customer is blocked from adding credit cards.
 */
class CCVerificationUtil {

    /**
     * Success carries the Ws_CCFraudStatusResult; a server error or a failed call comes as Error.
     */
    fun getCCFraudStatus(param: Ws_GetProfileInfoParam, callback: (JsonRpcState<*>) -> Unit) {
        val params = JSONObject()
        params.put("params", GsonUtils.toJson(param))
        JsonRpcJavaClient(Config.authToken, Config.getServletUrl())
            .call("GetCCFraudStatus", params, object : JsonRpcClient.Callback {
                override fun onSuccess(result: Any?) {
                    try {
                        // result.toString() turns the reply back into JSON text. A null result
                        // gives the text "null", which Gson reads as null, so status.error then
                        // throws and the catch reports an Error.
                        val status = GsonUtils.fromJson(result.toString(), Ws_CCFraudStatusResult::class.java)
                        // A reply counts as a success only when its error field is null or empty.
                        // Any text in that field becomes the message of the Error.
                        if (status.error.isNullOrEmpty()) {
                            callback(JsonRpcState.Success(status))
                        } else {
                            callback(JsonRpcState.Error(Exception(status.error)))
                        }
                    } catch (e: Exception) {
                        // Parse failures, and any exception thrown inside the try block, are
                        // reported as an Error instead of propagating into the JSON-RPC client.
                        callback(JsonRpcState.Error(e))
                    }
                }

                override fun onError(caught: JsonRpcException) {
                    callback(JsonRpcState.Error(caught))
                }
            })
    }
}
