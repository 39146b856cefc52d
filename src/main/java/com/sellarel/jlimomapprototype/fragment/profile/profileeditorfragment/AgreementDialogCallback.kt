package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import com.sellarel.jlimomapprototype.dialog.OneButtonViewBodyQuestionDlg
import com.sellarel.ws.obj.profile.Ws_Profile

/**
 * The terms dialog's answer for the profile being created: agreeing goes on with it, closing the
 * dialog any other way drops it.
 */
class AgreementDialogCallback(
    private val profile: Ws_Profile,
    private val listener: ProfileEditorFragment.UserAgreementDialogListener,
    private val fragment: ProfileEditorFragment
) : OneButtonViewBodyQuestionDlg.Callback {

    override fun onOk() {
        // A fragment already removed from its activity does not go on with the profile, even if
        // the user agreed.
        if (fragment.isAdded) listener.onOk(profile)
    }

    override fun onCancel() {
        listener.onCancel()
    }

    /**
     * Dismissal is not reported; only onCancel tells the listener that the profile is dropped.
     */
    override fun onDismiss() {}
}
