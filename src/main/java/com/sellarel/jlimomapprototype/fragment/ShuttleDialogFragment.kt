/*
 * Shows an error message in a bottom sheet. newInstance stores the text in the fragment arguments
 * under "error_text", and onViewCreated reads it back into the layout's text view. Because it uses
 * arguments rather than constructor fields, the message survives the fragment being recreated
 * after a configuration change.
 */
package com.sellarel.jlimomapprototype.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sellarel.jlimomapprototype.R

class ShuttleDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(error : String): ShuttleDialogFragment {
            val bundle = bundleOf("error_text" to error)
            val fragment = ShuttleDialogFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shuttle_dialog_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val errorText = view.findViewById<TextView>(R.id.shuttle_dialog_error_text)
        // If the layout lacks this view id, nothing is set and the sheet shows without text.
        errorText?.let {
            // If the arguments are missing, this sets null, which leaves the text empty.
            it.text = arguments?.getString("error_text")
        }
    }

}
