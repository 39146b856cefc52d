package com.sellarel.jlimomapprototype.utils.network

import com.google.api.client.json.rpc2.JsonRpcRequest
import io.reactivex.Observable

/**
 * Rx form of the JSON-RPC client: the reply is parsed into gsonConvertClass and emitted.
 */
interface JsonRpcClient {
    /**
     * R is chosen by the caller and is not tied to T here.
     */
    fun <T : Any, R> call(request: JsonRpcRequest, gsonConvertClass: Class<T>): Observable<R>
}
