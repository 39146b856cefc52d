/*
 * Asks for the current customer's e-hail profile during launch and hands the outcome to the
 * listener's onSuccess. It passes the profile when the call succeeds and null on error.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks

import android.content.Context
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.utils.DeviceUtils
import com.sellarel.jlimomapprototype.utils.EHailProfileUtil
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam
import com.sellarel.ws.obj.profile.Ws_EhailProfile

class EHailProfileTask(context: Context) : LauncherTask(context) {
    override fun execute() {
        // The request needs both a device id and a current profile whose custId is positive. If
        // either is missing, it skips the call and reports null right away (the else branch).
        if (DeviceUtils.getDeviceId(context) != null && AppState.getCurrentProfile(context, false) != null
            && AppState.getCurrentProfile(context, false).custId > 0) {
            val eHailProfileUtil = EHailProfileUtil()
            eHailProfileUtil.getEHailProfile(Ws_GetProfileInfoParam(
                DeviceUtils.getDeviceId(context),
                AppState.getCurrentProfile(context, false).custId)
            ) { jsonRpcState ->
                when (jsonRpcState) {
                    is JsonRpcState.Success -> {
                        // The success payload is cast to Ws_EhailProfile, so a different data type
                        // would throw here.
                        launcherTaskListener?.onSuccess(jsonRpcState.data as Ws_EhailProfile)
                    }
                    is JsonRpcState.Error -> launcherTaskListener?.onSuccess(null)
                }
            }

        } else {
           launcherTaskListener?.onSuccess(null);
        }
    }
}
