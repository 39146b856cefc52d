/*
 * Posts the profile parameters as a GetEhailProfile JSON-RPC call, with Config.authToken, to the
 * servlet URL. The parameters are Gson-encoded under "params". The outcome reaches the caller's
 * callback as a JsonRpcState.
 */
package com.sellarel.jlimomapprototype.utils

import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam
import com.sellarel.ws.obj.profile.Ws_EhailProfile
import org.json.JSONObject

/**
 * Reads the customer's eHail (subsidized ride) profile from the server.
 */
class EHailProfileUtil {

    /**
     * Success carries the Ws_EhailProfile; a server error or a failed call comes as Error.
     */
    fun getEHailProfile(param: Ws_GetProfileInfoParam, callback: (JsonRpcState<*>) -> Unit) {
        val params = JSONObject()
        params.put("params", GsonUtils.toJson(param))
        JsonRpcJavaClient(Config.authToken, Config.getServletUrl())
            .call("GetEhailProfile", params, object : JsonRpcClient.Callback {
                override fun onSuccess(result: Any?) {
                    try {
                        // A null result becomes the text "null" and Gson returns null for it.
                        // Reading profile.error then throws, so the failure reaches the catch as
                        // an Error.
                        val profile = GsonUtils.fromJson(result.toString(), Ws_EhailProfile::class.java)
                        // Only an empty or missing error field means success. Otherwise the
                        // server's text is wrapped in an Exception.
                        if (profile.error.isNullOrEmpty()) {
                            callback(JsonRpcState.Success(profile))
                        } else {
                            callback(JsonRpcState.Error(Exception(profile.error)))
                        }
                    } catch (e: Exception) {
                        callback(JsonRpcState.Error(e))
                    }
                }

                override fun onError(caught: JsonRpcException) {
                    // Transport and protocol failures from the client are passed through without
                    // wrapping.
                    callback(JsonRpcState.Error(caught))
                }
            })
    }
}
