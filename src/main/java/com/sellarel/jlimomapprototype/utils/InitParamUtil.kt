package com.sellarel.jlimomapprototype.utils

import android.content.Context
import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.utils.database.DbProvider
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.ws.obj.Ws_InitParam
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam
import org.json.JSONObject

/**
 * Fetches the init parameters (the company's settings and feature flags) for this device and
 * customer, and keeps them with AppState.setInitParameters, where the app reads them from; the
 * car classes that come with them (the company's, and those of each company in compParameters)
 * go to DbProvider, where the booking reads them from.
 * The launcher calls it before anything that reads them; after a failure the copy kept from an
 * earlier start stays in use.
 */
class InitParamUtil {

    /**
     * Success carries the Ws_InitParam, already kept; a server error or a failed call comes as
     * Error and keeps nothing.
     */
    fun getInitParam(context: Context, callback: (JsonRpcState<*>) -> Unit) {
        val custId = AppState.getCurrentProfile(context, false).custId
        val params = JSONObject()
        // A negative custId is sent as 0.
        params.put("params", GsonUtils.toJson(Ws_GetProfileInfoParam(DeviceUtils.getDeviceId(context), maxOf(custId, 0))))
        JsonRpcJavaClient(Config.authToken, Config.getServletUrl())
            .call("GetInitParam", params, object : JsonRpcClient.Callback {
                override fun onSuccess(result: Any?) {
                    try {
                        val initParam = GsonUtils.fromJson(result.toString(), Ws_InitParam::class.java)
                        if (initParam.error.isNullOrEmpty()) {
                            // The parameters are kept before the car classes are saved and before
                            // the callback runs, so whatever the callback starts reads the new
                            // parameters.
                            AppState.setInitParameters(context, initParam)
                            val dbProvider = DbProvider(context)
                            // The company's own car classes are saved under Config.getCompanyId(),
                            // and each compParameters entry under its own key. A null list saves
                            // nothing and leaves the earlier car classes in place.
                            initParam.carClasses?.let { dbProvider.saveCarClasses(Config.getCompanyId(), it) }
                            initParam.compParameters?.forEach { (compId, compParam) ->
                                compParam?.carClasses?.let { dbProvider.saveCarClasses(compId, it) }
                            }
                            callback(JsonRpcState.Success(initParam))
                        } else {
                            // With a server error nothing is kept, and the copy from an earlier
                            // start stays in use.
                            callback(JsonRpcState.Error(Exception(initParam.error)))
                        }
                    } catch (e: Exception) {
                        // A failure after setInitParameters, such as while saving car classes,
                        // also lands here. The parameters are then already kept, even though Error
                        // is reported.
                        callback(JsonRpcState.Error(e))
                    }
                }

                override fun onError(caught: JsonRpcException) {
                    callback(JsonRpcState.Error(caught))
                }
            })
    }
}
