/*
 * Backs the launcher screen by saving the e-hail profile, running the web login and keeping the
 * resulting access token. Login results are sent through webLoginCallState, so the screen must
 * observe it to learn the outcome. Calls that start coroutines use viewModelScope, so they are
 * cancelled when the ViewModel is cleared.
 */
package com.sellarel.jlimomapprototype.view.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.data.local.repo.EhailProfileRepo
import com.sellarel.jlimomapprototype.data.model.EHailProfile
import com.sellarel.jlimomapprototype.data.model.NetworkResult
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginReqObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginResObj
import com.sellarel.jlimomapprototype.data.remote.IJlimoRepo
import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager
import com.sellarel.jlimomapprototype.utils.Common
import javax.inject.Inject
import kotlinx.coroutines.launch

class LauncherActivityViewModel @Inject constructor(
    private val repository: EhailProfileRepo,
    private val jlimoApiRepo: IJlimoRepo,
    private val sessionManager: IJlimoSessionManager
) : ViewModel() {

    /**
     * Holds the latest login result; it stays empty until processWebLogin finds an invalid token
     * and the call returns.
     */
    private val _webLoginCallState = MutableLiveData<NetworkResult<WebLoginResObj>>()
    val webLoginCallState: LiveData<NetworkResult<WebLoginResObj>> get() = _webLoginCallState


    fun storeEhailProfile(eHailProfile: EHailProfile) {
        viewModelScope.launch {
            repository.insertEhailProfile(eHailProfile)
        }
    }

    /**
     * A valid token makes this do nothing at all, so no result is posted for the screen to
     * observe. Otherwise the login call runs in viewModelScope, and its result is assigned to the
     * LiveData on the main dispatcher.
     */
    fun processWebLogin(token: String, context: Context) {
        val validToken: Boolean = Common.isValidToken(token)
        // The init parameters are read twice, once for each value.
        val jlimoApiUserId: String? = AppState.getInitParameters(context).jlimoApiUserId
        val jlimoApiPass: String? = AppState.getInitParameters(context).jlimoApiPass
        if (!validToken) {
            viewModelScope.launch {
                // Fall back to the default credentials for whichever value is missing
                _webLoginCallState.value = jlimoApiRepo.jLimoWebLogin(
                    WebLoginReqObj(
                        if (!jlimoApiUserId.isNullOrEmpty()) jlimoApiUserId else LOGIN_TYPE,
                        LOGIN_TYPE,
                        if (!jlimoApiPass.isNullOrEmpty()) jlimoApiPass else "YOUR_DEFAULT_LOGIN_PASSWORD"
                    )
                )
            }
        }
    }

    /**
     * Copies whatever access token the session manager holds at the time of the call, so it is
     * meant to run after a successful login result.
     */
    fun storeWebLoginAccessToken(context: Context) {
        AppState.setWebLoginAccessToken(context, sessionManager.accessToken)
    }

    companion object {
        /**
         * Sent as the login type and also used as the user id when no user id is configured.
         */
        private const val LOGIN_TYPE = "CustMobileApp"
    }
}
