package com.sellarel.jlimomapprototype.activity.profile

import com.google.android.gms.common.api.GoogleApiClient

/**
 * The profile screen as its fragments see it.
 */
interface IProfileActivity {
    /** Client of the Google sign-in the login wizard starts. */
    val mGoogleApiClient: GoogleApiClient

    /**
     * Shows or hides the toolbar back arrow.
     */
    fun setBackToolbarButtonVisible(visible: Boolean)

    /** Shows again the first page for the current profile: the login wizard or the profile. */
    fun refreshActivity(clearBackStack: Boolean)

    fun showOptions()

    /**
     * True while the profile options are on screen.
     */
    fun isOptionsFragmentRunning(): Boolean

    /** Asks the server to send the current profile's activation code again. */
    fun checkProfileActivation()

    fun setActivityTitle(title: String)

    /**
     * Leaves the profile screen, telling the caller whether a profile is signed in.
     */
    fun closeActivity()
}
