/*
 * Turns one JSON-RPC request into an Observable that emits a single typed Ws_Base result or an
 * error. The RPC client is built and called only when someone subscribes, using the global auth
 * token and servlet URL from Config. The reply is turned into a string, parsed with Gson into
 * gsonConvertClass, and checked for an error field before it is passed on. A null reply emits
 * nothing and never completes.
 */
package com.sellarel.jlimomapprototype.utils.network

import com.google.api.client.json.rpc2.JsonRpcRequest
import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.utils.GsonUtils
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient
import com.sellarel.ws.obj.Ws_Base
import io.reactivex.Observable

class JsonRpcClientImpl : JsonRpcClient {

    override fun <T : Any, R> call(request: JsonRpcRequest, gsonConvertClass: Class<T>): Observable<R> {
        return Observable.create { emitter ->
            val rpcClient = JsonRpcJavaClient(Config.authToken, Config.servletUrl)
            // A new client is built for each subscription, so serial execution covers only the
            // calls that this client makes.
            rpcClient.setSerialExecution(true)
            rpcClient.call(request.method, request.parameters, object : com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient.Callback {
                override fun onSuccess(response: Any?) {
                    try {
                        if (response != null) {
                            val wsObject = GsonUtils.fromJson(response.toString(), gsonConvertClass)
                            // gsonConvertClass must produce a Ws_Base subtype; otherwise this cast
                            // throws and the catch below reports it as an error.
                            val baseResult: Ws_Base = wsObject as Ws_Base
                            // A non-empty error string in the body is treated as a failure even
                            // though the transport call succeeded.
                            if (!baseResult.error.isNullOrEmpty()) {
                                if (!emitter.isDisposed) {
                                    emitter.onError(Exception(baseResult.error))
                                }
                                return
                            }
                            if (!emitter.isDisposed) {
                                val result: R = baseResult as R
                                emitter.onNext(result!!)
                                emitter.onComplete()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (!emitter.isDisposed) {
                            emitter.onError(Exception(e.localizedMessage))
                            emitter.onComplete()
                        }
                    }
                }

                override fun onError(caught: JsonRpcException?) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception(caught?.message))
                        emitter.onComplete()
                    }
                }
            })
        }
    }
}
