/*
 * Keeps, for this ViewModel's lifetime, a record of which job ids have already had the cash popup
 * shown.
 */
package com.sellarel.jlimomapprototype.fragment.reservation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ReservationMapViewModel : ViewModel() {
    private val _cashPopupMap by lazy {
        MutableLiveData<HashMap<Int, Boolean>>().also {
            it.value = HashMap<Int, Boolean>()
        }
    }

    // shows cash popup one time for the job id
    fun showedCashPopupBefore(jobId: Int): Boolean {
        // A positive id returns false on its first call and true after that; ids of zero or below
        // always return false.
        return if (_cashPopupMap.value!!.containsKey(jobId) && jobId > 0) {
            _cashPopupMap.value!![jobId]!!
        } else {
            _cashPopupMap.value!![jobId] = true
            false
        }
    }
}
