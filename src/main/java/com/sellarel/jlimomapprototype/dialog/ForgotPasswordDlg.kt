/*
 * Puts two radio buttons, e-mail and username, in a horizontal group above one text field, with
 * e-mail checked at the start. Checking the other button changes only the field's hint, so any
 * text already typed stays. On OK it sends the trimmed text and the matching RestorType to onOk;
 * Cancel reports nothing.
 */
package com.sellarel.jlimomapprototype.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.PermissionActivity
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam.RestorType

/**
 * Asks how to recover a forgotten password: by the e-mail of the profile or by its username. The
 * callback gets the text typed and the way chosen.
 */
class ForgotPasswordDlg(private val context: Context?) {

    interface Callback {
        val permissionActivity: PermissionActivity?

        fun onOk(restoreInfo: String, restoreType: RestorType)
    }

    fun show(callback: Callback) {
        // With a null context show returns at once, and no dialog or callback follows.
        val context = context ?: return
        val body = DialogViews.column(context)
        // Views made in code have no id of their own, and RadioGroup.check and
        // checkedRadioButtonId work by id, so fixed ids 1 and 2 are set.
        val byEmail = RadioButton(context).apply { setText(R.string.email); id = 1 }
        val byUsername = RadioButton(context).apply { setText(R.string.username); id = 2 }
        val group = RadioGroup(context).apply {
            orientation = RadioGroup.HORIZONTAL
            addView(byEmail)
            addView(byUsername)
            check(byEmail.id)
        }
        val infoET = DialogViews.editText(context, context.getString(R.string.email), null)
        group.setOnCheckedChangeListener { _, checkedId ->
            infoET.hint = context.getString(if (checkedId == byEmail.id) R.string.email else R.string.username)
        }
        body.addView(group)
        body.addView(infoET)
        AlertDialog.Builder(context)
            .setTitle(R.string.forgot_password_title)
            .setView(body)
            .setPositiveButton(R.string.ok_positive) { _, _ ->
                callback.onOk(DialogViews.text(infoET).trim(),
                    if (group.checkedRadioButtonId == byEmail.id) RestorType.EMAIL else RestorType.USERNAME)
            }
            .setNegativeButton(R.string.cancel_negative, null)
            .show()
    }
}
