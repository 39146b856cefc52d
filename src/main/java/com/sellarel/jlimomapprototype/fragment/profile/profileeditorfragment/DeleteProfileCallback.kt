package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import androidx.lifecycle.ViewModelProvider
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.viewmodel.ProfileEditorFragmentViewModel

/**
 * "Delete profile" confirmed: the editor's view model deletes the profile on the server, and the
 * editor signs out when it is done.
 */
class DeleteProfileCallback(private val fragment: ProfileEditorFragment) : QuestionYesNoDlg.Callback {

    override fun onOk() {
        // A detached fragment has no context, and then nothing is deleted.
        val context = fragment.context ?: return
        // With the fragment as owner, the same view model class gives the instance already kept
        // for the fragment, if there is one, not a new one.
        ViewModelProvider(fragment, fragment.viewModelFactory)[ProfileEditorFragmentViewModel::class.java]
            .deleteUserProfile(context)
    }

    override fun onCancel() {}
}
