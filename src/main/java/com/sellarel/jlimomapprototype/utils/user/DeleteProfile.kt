/*
 * Serializes the profile parameter to JSON, sends it as a DeleteProfile call, and turns the
 * outcome into a JsonRpcState. The callback receives one state for each outcome: success, a server
 * error, a parse error or a call failure.
 */
package com.sellarel.jlimomapprototype.utils.user

import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.utils.GsonUtils
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.ws.obj.Ws_Base
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam
import org.json.JSONObject

/**
 * Sends DeleteProfile; the local sign-out is left to the caller.
 */
class DeleteProfile : IDeleteProfile {

    override fun deleteProfile(param: Ws_GetProfileInfoParam, callback: (JsonRpcState<*>) -> Unit) {
        val params = JSONObject()
        // The whole parameter object goes in as one JSON string under the "params" key.
        params.put("params", GsonUtils.toJson(param))
        JsonRpcJavaClient(Config.authToken, Config.getServletUrl())
            .call("DeleteProfile", params, object : JsonRpcClient.Callback {
                override fun onSuccess(result: Any?) {
                    try {
                        val res = GsonUtils.fromJson(result.toString(), Ws_Base::class.java)
                        // A null or empty error field counts as success; any error text becomes
                        // the message of an Error state.
                        if (res.error.isNullOrEmpty()) {
                            callback(JsonRpcState.Success(res))
                        } else {
                            callback(JsonRpcState.Error(Exception(res.error)))
                        }
                    } catch (e: Exception) {
                        callback(JsonRpcState.Error(e))
                    }
                }

                override fun onError(caught: JsonRpcException) {
                    // A failure of the call itself is passed on unchanged, so callers can read its
                    // code and method name.
                    callback(JsonRpcState.Error(caught))
                }
            })
    }
}
