package com.sellarel.jlimomapprototype.activity.launcher

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sellarel.jlimomapprototype.activity.launcher.tasks.EHailProfileTask
import com.sellarel.jlimomapprototype.activity.launcher.tasks.LauncherTask
import com.sellarel.jlimomapprototype.activity.launcher.tasks.TranslationTask
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.data.model.EHailProfile
import com.sellarel.jlimomapprototype.data.model.NetworkResult
import com.sellarel.jlimomapprototype.utils.Common
import com.sellarel.jlimomapprototype.utils.InitParamUtil
import com.sellarel.jlimomapprototype.view.viewmodels.LauncherActivityViewModel
import com.sellarel.ws.obj.profile.Ws_EhailProfile
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * The app's start: the languages and translations fetched beside it, the init parameters fetched
 * and kept, the web login when the stored token is not valid, the eHail profile step, then the map
 * screen.
 */
class LauncherActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: LauncherActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so viewModelFactory is set before anything in it can
        // read it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[LauncherActivityViewModel::class.java]
        // Started with no listener: its result is not waited for, and the start goes on without
        // it.
        TranslationTask(applicationContext).execute()
        // Login waits for the init parameters to be fetched.
        InitParamUtil().getInitParam(this) { login() }
    }

    private fun login() {
        val token = AppState.getWebLoginAccessToken(this)
        if (Common.isValidToken(token)) {
            runEHailProfileTask()
            return
        }
        // The eHail step runs whatever the login result; the tokens are kept only on success.
        viewModel.webLoginCallState.observe(this) { result ->
            if (result is NetworkResult.Success) {
                viewModel.storeWebLoginAccessToken(this)
                AppState.setWebLoginRefreshToken(this, result.data.refreshToken)
            }
            runEHailProfileTask()
        }
        // The observer is in place before the call starts.
        viewModel.processWebLogin(token, this)
    }

    private fun runEHailProfileTask() {
        val task = EHailProfileTask(this)
        task.launcherTaskListener = object : LauncherTask.LauncherTaskListener {
            override fun onSuccess(result: Any?) {
                (result as Ws_EhailProfile?)?.let {
                    viewModel.storeEhailProfile(EHailProfile(null,
                        AppState.getCurrentProfile(this@LauncherActivity, false).custId,
                        it.aarId!!, it.fare!!, it.subsidizedRideUsed!!,
                        it.maxSubsidizedAmount!!, it.subsidizedRideRemain!!))
                }
                startActivity(Intent(this@LauncherActivity, ReservationActivity::class.java))
                // Finishing keeps back on the map screen from returning here.
                finish()
            }
        }
        task.execute()
    }
}
