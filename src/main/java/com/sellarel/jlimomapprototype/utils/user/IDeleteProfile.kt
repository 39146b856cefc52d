package com.sellarel.jlimomapprototype.utils.user

import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam

/**
 * Deletes the rider's profile on the server.
 */
interface IDeleteProfile {
    /**
     * The callback gets Success with the server's reply, or Error with the cause.
     */
    fun deleteProfile(param: Ws_GetProfileInfoParam, callback: (JsonRpcState<*>) -> Unit)
}
