/*
 * Holds the profile editor's e-hail profile and the profile-deletion result as LiveData.
 * storeEhailProfile publishes the profile and then saves it through the repository inside
 * viewModelScope. deleteUserProfile builds a request from the device id and the current profile's
 * custId, then maps the delete callback into deleteProfileState. Both LiveData start out holding
 * null, so observers may see null first.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.data.local.repo.EhailProfileRepo
import com.sellarel.jlimomapprototype.data.model.EHailProfile
import com.sellarel.jlimomapprototype.utils.DeviceUtils
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.jlimomapprototype.utils.user.IDeleteProfile
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam
import javax.inject.Inject
import kotlinx.coroutines.launch

class ProfileEditorFragmentViewModel @Inject constructor(
    private val repository: EhailProfileRepo,
    private val iDeleteProfile: IDeleteProfile
) : ViewModel() {

    private val _ehailProfile = MutableLiveData<EHailProfile>(null)
    val ehailProfile: LiveData<EHailProfile>
        get() = _ehailProfile


    private val _deleteProfileState = MutableLiveData<JsonRpcState<String>>(null)
    /**
     * A Success here always carries the fixed text "Success", not any data from the delete
     * response.
     */
    var deleteProfileState: LiveData<JsonRpcState<String>> = _deleteProfileState



    fun storeEhailProfile(eHailProfile: EHailProfile) {
        viewModelScope.launch {
            // postValue hands the value to the main thread, so observers can see the new profile
            // before the insert finishes, or even if it fails.
            _ehailProfile.postValue(eHailProfile)
            repository.insertEhailProfile(eHailProfile)
        }
    }


    fun deleteUserProfile(context: Context) {
        val currentProfile = AppState.getCurrentProfile(context, false)
        val param: Ws_GetProfileInfoParam =
            Ws_GetProfileInfoParam(DeviceUtils.getDeviceId(context), currentProfile.custId)

        // postValue lets this callback run on any thread; only the Success and Error states are
        // mapped, and any other state leaves deleteProfileState unchanged.
        iDeleteProfile.deleteProfile(param) { jsonRpcState: JsonRpcState<*> ->
            when (jsonRpcState) {
                is JsonRpcState.Success -> _deleteProfileState.postValue(
                    JsonRpcState.Success("Success")
                )
                is JsonRpcState.Error -> _deleteProfileState.postValue(
                    JsonRpcState.Error(
                        jsonRpcState.throwable
                    )
                )
            }
        }
    }

}
