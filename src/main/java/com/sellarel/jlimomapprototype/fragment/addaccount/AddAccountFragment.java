/*
 * Reads the account number and PIN from the form, checks the number and the current profile, then
 * asks CompanyAccountUtils to attach the account, with the button disabled meanwhile. Success
 * takes the payments screen back, and failure shows the returned message and re-enables the
 * button. The host must implement IFOPActivity, because getFOPActivity casts to it.
 */
package com.sellarel.jlimomapprototype.fragment.addaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.FOPFragment;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Adds a company account to the current profile by its number and PIN.
 */
public class AddAccountFragment extends FOPFragment {
    public static final String TAG = AddAccountFragment.class.getCanonicalName();

    private TrEditText accountNumberET;
    private TrEditText pinET;
    private TrButton addButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_account, container, false);
        accountNumberET = view.findViewById(R.id.add_account_number_et);
        pinET = view.findViewById(R.id.add_account_pin_et);
        addButton = view.findViewById(R.id.add_account_button);
        addButton.setOnClickListener(v -> addAccount());
        return view;
    }

    @Override
    public void continueAfterProfileActivity() {
        // Runs the whole add again, checks included, once the profile screen has returned.
        addAccount();
    }

    private void addAccount() {
        if (getContext() == null) {
            return;
        }
        String accountNumber = accountNumberET.getText().toString().trim();
        // Only the number is required; the PIN is sent trimmed even when it is empty.
        if (accountNumber.isEmpty()) {
            new MessageDialog(getContext()).show("Error", "Enter the account number");
            return;
        }
        Ws_Profile profile = AppState.getCurrentProfile(getContext(), false);
        // A profile whose customer id is not above 0 counts as none, and the payments screen is
        // asked to handle that instead of sending.
        if (profile == null || profile.getCustId() <= 0) {
            getFOPActivity().handleNoProfileOnDevice();
            return;
        }
        addButton.setEnabled(false);
        // The profile's company id and customer id tell the server which profile gets the account.
        CompanyAccountUtils.addCompanyAccount(getContext(), profile.getCompId(), profile.getCustId(), accountNumber,
                pinET.getText().toString().trim(), false, new CompanyAccountUtils.AddCompanyAccountCallback() {
                    @Override
                    public void onSuccess() {
                        if (getActivity() != null) {
                            getFOPActivity().onBackPressed(true);
                        }
                    }

                    @Override
                    public void onError(String mssg) {
                        addButton.setEnabled(true);
                        if (getContext() != null) {
                            // A null message becomes an empty text, so the dialog then shows only
                            // the prefix.
                            new MessageDialog(getContext()).show("Error", "Can not add account " + (mssg != null ? mssg : ""));
                        }
                    }
                });
    }
}
