/*
 * Binds the manual entry dialog's layout to typed fields: a scrolling form with a title, three
 * text inputs, an error text, and submit and cancel buttons. inflate builds the view tree from the
 * layout resource and passes the root to bind. bind looks up all seven child views by id in this
 * order: cancel, cvv, error text, expiry, pan, submit, title. A binding is returned only if every
 * lookup succeeds; otherwise the resource name of the first missing id goes into a
 * NullPointerException.
 */
package com.sellarel.jlimomapprototype.cardscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.cardscanner.R;

public final class ManualCardEntryDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button manualCancel;

    @NonNull
    public final EditText manualCvv;

    @NonNull
    public final TextView manualErrorText;

    @NonNull
    public final EditText manualExpiry;

    @NonNull
    public final EditText manualPan;

    @NonNull
    public final Button manualSubmit;

    @NonNull
    public final TextView manualTitle;

    private ManualCardEntryDialogBinding(@NonNull ScrollView rootView,
            @NonNull Button manualCancel, @NonNull EditText manualCvv,
            @NonNull TextView manualErrorText, @NonNull EditText manualExpiry,
            @NonNull EditText manualPan, @NonNull Button manualSubmit,
            @NonNull TextView manualTitle) {
        this.rootView = rootView;
        this.manualCancel = manualCancel;
        this.manualCvv = manualCvv;
        this.manualErrorText = manualErrorText;
        this.manualExpiry = manualExpiry;
        this.manualPan = manualPan;
        this.manualSubmit = manualSubmit;
        this.manualTitle = manualTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ManualCardEntryDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root keeps no container layout parameters, and the form's view is
        // returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ManualCardEntryDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is forced off here so that bind gets the form root itself. The optional attach
        // happens afterwards, and when attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.manual_card_entry_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ManualCardEntryDialogBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // Each step overwrites id before its lookup, so a break leaves id at exactly the view that
        // was not found. For example, if manual_expiry is absent, the error names it, and pan,
        // submit and title are never searched.
        missingId: {
            id = R.id.manual_cancel;
            Button manualCancel = ViewBindings.findChildViewById(rootView, id);
            if (manualCancel == null) {
                break missingId;
            }

            id = R.id.manual_cvv;
            EditText manualCvv = ViewBindings.findChildViewById(rootView, id);
            if (manualCvv == null) {
                break missingId;
            }

            id = R.id.manual_error_text;
            TextView manualErrorText = ViewBindings.findChildViewById(rootView, id);
            if (manualErrorText == null) {
                break missingId;
            }

            id = R.id.manual_expiry;
            EditText manualExpiry = ViewBindings.findChildViewById(rootView, id);
            if (manualExpiry == null) {
                break missingId;
            }

            id = R.id.manual_pan;
            EditText manualPan = ViewBindings.findChildViewById(rootView, id);
            if (manualPan == null) {
                break missingId;
            }

            id = R.id.manual_submit;
            Button manualSubmit = ViewBindings.findChildViewById(rootView, id);
            if (manualSubmit == null) {
                break missingId;
            }

            id = R.id.manual_title;
            TextView manualTitle = ViewBindings.findChildViewById(rootView, id);
            if (manualTitle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ScrollView.
            return new ManualCardEntryDialogBinding((ScrollView) rootView, manualCancel, manualCvv,
                    manualErrorText, manualExpiry, manualPan, manualSubmit, manualTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
