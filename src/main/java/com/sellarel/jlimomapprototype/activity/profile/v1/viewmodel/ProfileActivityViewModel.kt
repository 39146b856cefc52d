package com.sellarel.jlimomapprototype.activity.profile.v1.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordObj
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordRes
import com.sellarel.jlimomapprototype.data.model.NetworkResult
import com.sellarel.jlimomapprototype.data.remote.IJlimoRepo
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The profile screen's password recovery: the answer of each request lands in forgotPasswordState.
 */
class ProfileActivityViewModel @Inject constructor(private val jlimoApiRepo: IJlimoRepo) : ViewModel() {

    private val _forgotPasswordState = MutableLiveData<NetworkResult<ForgotPasswordRes>>()
    val forgotPasswordState: LiveData<NetworkResult<ForgotPasswordRes>> get() = _forgotPasswordState

    fun forgotPassword(restoreInfo: String, restoreType: Ws_ForgotPasswordParam.RestorType) {
        viewModelScope.launch {
            _forgotPasswordState.value = jlimoApiRepo.forgotPassword(
                ForgotPasswordObj(restoreInfo, restoreType.name, null, null)
            )
        }
    }
}
