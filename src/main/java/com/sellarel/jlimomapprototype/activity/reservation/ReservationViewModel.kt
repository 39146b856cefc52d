/*
 * Tracks whether shuttle mode is available, which is when the current profile has a non-empty
 * shuttleBusUrl, and whether the rider or shuttle view is shown. The display mode starts as
 * shuttle when the mode is available. checkShuttleMode re-reads the profile and resets both
 * values. setIsEnableShuttleMode changes only the flag.
 */
package com.sellarel.jlimomapprototype.activity.reservation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.sellarel.jlimomapprototype.JLimoMapPrototype
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.data.UserDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class ReservationViewModel : ViewModel() {
    @Inject
    lateinit var userDataSource: UserDataSource
    private val _isEnableShuttleMode =
        MutableLiveData(!AppState.getCurrentProfile(JLimoMapPrototype.getContext(),true).features.shuttleBusUrl.isNullOrEmpty())
    val isEnableShuttleMode:LiveData<Boolean> = _isEnableShuttleMode;


    /**
     * Reads _isEnableShuttleMode, so it must stay declared below it. Kotlin runs property
     * initializers in order, so moving it up would read a null value.
     */
    private val _displayMode = MutableStateFlow(if (_isEnableShuttleMode.value==true) DisplayMode.SHUTTLE else DisplayMode.RIDER )
    /**
     * asLiveData only collects the flow while the LiveData has active observers.
     */
    val displayMode: LiveData<DisplayMode> = _displayMode.asLiveData()

    fun setIsEnableShuttleMode(isEnable: Boolean) {
        _isEnableShuttleMode.value = isEnable
    }
    fun checkShuttleMode() {
        _isEnableShuttleMode.value = !AppState.getCurrentProfile(JLimoMapPrototype.getContext(),true).features.shuttleBusUrl.isNullOrEmpty()
        if (_isEnableShuttleMode.value == true) _displayMode.value =
            DisplayMode.SHUTTLE else _displayMode.value =
            DisplayMode.RIDER

    }

    fun toggleDisplayMode() {
        // The flip does not check isEnableShuttleMode, so it switches even when shuttle mode is
        // off.
        when (_displayMode.value) {
            DisplayMode.RIDER -> _displayMode.value =  DisplayMode.SHUTTLE
            DisplayMode.SHUTTLE -> _displayMode.value =  DisplayMode.RIDER
        }
    }
}
