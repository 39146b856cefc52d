/*
 * Holds the result of the last profile check in a single shared status that the check's callbacks
 * overwrite. Until a check reports, the status is the error "not checked yet".
 */
package com.sellarel.jlimomapprototype.utils.verification

import android.content.Context
import com.sellarel.jlimomapprototype.utils.ProfileUtils
import com.sellarel.ws.obj.Ws_Base
import com.sellarel.ws.obj.profile.Ws_Profile

/**
 * Checks the current profile with the server in the background; screens read the last outcome
 * from [status] when the rider acts.
 */
object VerifyProfile {

    /**
     * Volatile, so a status written by the callback is seen by screens reading it on other
     * threads.
     */
    @Volatile
    var status: VerifyProfileStatus = VerifyProfileStatus.ErrorOnCheckProfile("Profile has not been checked yet")
        private set

    fun checkProfileInt(context: Context?) {
        // With no context, no check runs and the previous status stays as it was.
        if (context == null) return
        ProfileUtils.checkProfile(context, false, object : ProfileUtils.CheckProfileCallback {
            override fun noProfileOnDevice() {
                status = VerifyProfileStatus.NoProfileOnDevice
            }

            override fun onActivationCodeSend() {
                status = VerifyProfileStatus.VerifyPhoneNumber
            }

            override fun onError(msg: String?, errorType: Ws_Base.ErrorType?) {
                status = VerifyProfileStatus.ErrorOnCheckProfile(msg)
            }

            override fun onOk(profile: Ws_Profile?) {
                status = VerifyProfileStatus.UserLoggedIn
            }
        })
    }
}
