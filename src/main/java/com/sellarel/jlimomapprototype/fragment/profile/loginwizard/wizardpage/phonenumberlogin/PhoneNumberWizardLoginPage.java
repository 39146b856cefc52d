/*
 * Signs in with a phone number in two steps. First, processPhoneNumber cleans the number and asks
 * the server to text a code, and the number is remembered and the code field shown only after that
 * succeeds. Then signIn sends that remembered number with the code the user entered. A number
 * passed in the arguments starts the first step as soon as the view is made. A signed-in profile
 * is handed to ProfileActivity when it hosts the page, and Skip passes control back to the login
 * wizard's callback.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Login page that signs in with a phone number: the server texts a code to the number, and the
 * code entered here signs the profile in. Skipping goes on to the next login method.
 */
public class PhoneNumberWizardLoginPage extends AbstractWizardPage {
    public static final String TAG = PhoneNumberWizardLoginPage.class.getCanonicalName();
    private static final String PHONE_NUMBER = TAG + ".PHONE_NUMBER";

    private TrEditText phoneNumberET;
    private TrEditText codeET;
    private LinearLayout codeWrapper;
    private TrButton skipButton;
    /**
     * Defaults to visible. Keeping the choice lets showSkipOptionsButton work even when it is
     * called before the button exists.
     */
    private boolean showSkipButton = true;
    /**
     * Set only when a code request succeeds. signIn uses this number rather than the text field,
     * so edits made after the code was sent don't change which number is checked.
     */
    private String codeSentTo;
    private LoginWizardFragment.LoginFragmentCallback callback;

    /**
     * A page for the number given, which is asked for a code as soon as the page shows.
     */
    public static PhoneNumberWizardLoginPage getInstance(String phoneNumber) {
        PhoneNumberWizardLoginPage page = new PhoneNumberWizardLoginPage();
        Bundle args = new Bundle();
        // A null or empty number makes onCreateView skip the automatic request.
        args.putString(PHONE_NUMBER, phoneNumber);
        page.setArguments(args);
        return page;
    }

    public void setLoginFragmentCallback(LoginWizardFragment.LoginFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_number_login_wizard_page, container, false);
        phoneNumberET = view.findViewById(R.id.phone_number_login_phone_et);
        codeET = view.findViewById(R.id.phone_number_login_code_et);
        codeWrapper = view.findViewById(R.id.phone_number_login_code_wrapper);
        view.findViewById(R.id.phone_number_login_send_code_button).setOnClickListener(v -> {
            hideKeyboard();
            // The raw text is passed on, and processPhoneNumber does the checking and cleaning.
            processPhoneNumber(phoneNumberET.getText().toString());
        });
        view.findViewById(R.id.phone_number_login_sign_in_button).setOnClickListener(v -> {
            hideKeyboard();
            // Trimming makes a code of only spaces count as empty.
            signIn(codeET.getText().toString().trim());
        });
        skipButton = view.findViewById(R.id.phone_number_login_skip_button);
        skipButton.setOnClickListener(v -> {
            // Without a callback, Skip does nothing.
            if (callback != null) {
                callback.skipCurrentLoginMethod();
            }
        });
        skipButton.setVisibility(showSkipButton ? View.VISIBLE : View.GONE);

        String phoneNumber = getArguments() != null ? getArguments().getString(PHONE_NUMBER) : null;
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // This runs each time the view is made, so a recreated page requests a code again.
            processPhoneNumber(phoneNumber);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume because the pages share the activity's title.
        setTitle("Login");
    }

    public void showSkipOptionsButton(boolean show) {
        showSkipButton = show;
        if (skipButton != null) {
            skipButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Asks the server to text a sign-in code to the number.
     */
    public void processPhoneNumber(String phoneNumber) {
        // Without a context, showMessage does nothing, so a detached page simply returns.
        if (getContext() == null || phoneNumber == null || phoneNumber.trim().isEmpty()) {
            showMessage("Please enter your phone number");
            return;
        }
        // For example, "(555) 123-4567" becomes "5551234567" and "+1 555" becomes "+1555". Only
        // digits and plus signs remain.
        final String number = phoneNumber.replaceAll("[^0-9+]", "");
        if (phoneNumberET != null) {
            // The cleaned number is written back so the field shows what was actually sent.
            phoneNumberET.setText(number);
        }
        showProgress("Requesting code");
        ProfileUtils.requestActivationCode(getContext(), number, new ProfileUtils.RequestActivationCodeCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                // The number is remembered only once the server accepted the request, which is
                // what enables signIn.
                codeSentTo = number;
                if (codeWrapper != null) {
                    codeWrapper.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                hideProgress();
                showMessage(msg);
            }
        });
    }

    private void signIn(String code) {
        // Pressing sign-in before a code was sent does nothing.
        if (getContext() == null || codeSentTo == null) {
            return;
        }
        if (code.isEmpty()) {
            showMessage("Please enter the code we sent you");
            return;
        }
        Ws_Profile current = AppState.getCurrentProfile(getContext(), false);
        // A current profile with a custId above zero is sent as masterCustId, and otherwise null
        // is sent.
        Integer masterCustId = current != null && current.getCustId() > 0 ? current.getCustId() : null;
        showProgress("Sign In");
        ProfileUtils.ProfileSignInPhoneNum(getContext(), DeviceUtils.getDeviceId(getContext()), codeSentTo, code, masterCustId,
                new ProfileUtils.ProfileSignInCallback() {
                    @Override
                    public void onSuccess(Ws_Profile profile) {
                        hideProgress();
                        // Under any other host, or when the profile is null, the result is not
                        // passed on here.
                        if (getActivity() instanceof ProfileActivity && profile != null) {
                            ((ProfileActivity) getActivity()).setProfile(profile);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideProgress();
                        showMessage(msg);
                    }
                });
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
