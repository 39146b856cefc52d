package com.sellarel.jlimomapprototype.utils.verification

/**
 * What the last profile check found.
 */
sealed class VerifyProfileStatus {
    /** The profile is registered and active. */
    object UserLoggedIn : VerifyProfileStatus()

    /** The profile must be activated with the code sent to its phone. */
    object VerifyPhoneNumber : VerifyProfileStatus()

    /** No profile is signed in on this device. */
    object NoProfileOnDevice : VerifyProfileStatus()

    /**
     * The message from the failed check; it may be null.
     */
    data class ErrorOnCheckProfile(val message: String?) : VerifyProfileStatus()
}
