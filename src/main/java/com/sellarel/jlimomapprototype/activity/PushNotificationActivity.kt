/*
 * Caps the font scale and, while the activity is started, shows push messages as a dialog over the
 * current activity. attachBaseContext copies the incoming configuration, clamps fontScale and
 * applies it as an override before the base context is attached. onStart registers a local
 * receiver on the firebase_message action and onStop unregisters it. The receiver first closes any
 * popup it is still showing, then opens a new one unless the text equals the dismiss string.
 */
package com.sellarel.jlimomapprototype.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sellarel.jlimomapprototype.JLimoMapPrototype
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.dialog.MessageDialog
import java.lang.ref.WeakReference

open class PushNotificationActivity : AppCompatActivity() {

    /**
     * Held weakly so the field does not keep a closed dialog, or the activity it belongs to,
     * alive.
     */
    private var firebasePopup: WeakReference<MessageDialog>? = null

    override fun attachBaseContext(newBase: Context?) {
        val conf = Configuration(newBase?.resources?.configuration)
        // Cap the system font scale
        val max = 1.2f
        // The `!!` throws if newBase or its configuration is null. For example, a system scale of
        // 1.5 becomes 1.2, while 1.0 is left as is.
        if (newBase?.resources?.configuration?.fontScale!! > max) {
            conf.fontScale = max
        }
        applyOverrideConfiguration(conf)
        super.attachBaseContext(newBase)
    }

    private val firebaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (ctx == null)
                return
            firebasePopup?.get()?.takeIf { it.isShowing }?.dismiss()
            // The same string serves as the broadcast action in onStart and as the extra key here.
            val key = ctx.getString(R.string.firebase_message)
            intent?.extras?.getString(key)?.also { message ->
                val dismiss = ctx.getString(R.string.dismiss_push_popup)
                JLimoMapPrototype.getCurrentActivity()?.let {
                    // The dismiss message only closes the current popup
                    if (message == dismiss)
                        return
                    // The dialog is built on whichever activity is current, which need not be this
                    // one.
                    firebasePopup = WeakReference(MessageDialog(it, false).also {dialog->
                        dialog.show("", message)
                    })
                }
            }
        }
    }

    override fun onStart() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(firebaseReceiver,
                IntentFilter(getString(R.string.firebase_message)))
        super.onStart()
    }

    override fun onStop() {
        // Pairs with the registration in onStart, so a stopped instance shows no popups.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firebaseReceiver)
        super.onStop()
    }


}
