/*
 * Builds and runs a dialog where the user either creates a new customer profile (names, phone,
 * optional email, charge agreement) or signs in with username and password, picked by a radio
 * group. The constructor calls init once, which inflates the layout, binds every view, makes the
 * radio group swap the two input panels and makes the OK button validate input and call
 * ProfileUtils. show(Callback) stores the callback and displays the dialog at full display width.
 * The callback field is shared by the button, network and permission listeners, so show must run
 * before any of them fire. showProgress toggles between a busy state and the form through a
 * Handler.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

@Deprecated
public class CreateProfileDlg {


    /**
     * onOk gets the saved or signed-in profile, and onError gets only profile-save failures, since
     * sign-in failures become a toast. getPermissionActivity supplies the activity used to request
     * the phone-number permission; returning null skips that request.
     */
    public interface Callback {
        void onOk(Ws_Profile profile);
        void onError(String errorMessage, Ws_Base.ErrorType errorType);
        PermissionActivity getPermissionActivity();
    }

    private TrButton okButton;
    private Dialog dialog;
    private Callback callback;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * dialog; showProgress routes all busy/idle view changes through it.
     */
    private Handler handler = new Handler();
    private final Context context;

    /**
     * Name, email, username and password inputs; the first three belong to the create panel and
     * the last two to the sign-in panel.
     */
    private TrEditText firstName,
                        lastName,
                        email,passwordET,
                        usernameET;

    private PhoneNumberView phoneNumber;

    private ProgressBar progressBar;
    private TrRobotoTextView title;
    private CheckBox chargeAgreementCb;
    private RadioGroup radioGroup;
    private LinearLayout layoutUsernamePassword, layoutNewProfile;
    /**
     * One icon per input row, filled by setSpecificIcon each time the dialog is shown.
     */
    private ImageView firstNameIV, lastNameIV, phoneNumberIV, usernameIV, passwordIV, emailIV;
    private TrTextView readChargeAgreementTV;

    /**
     * Fallback that show installs when given null: both outcomes just dismiss the dialog, and the
     * null permission activity means the phone number is prefilled only when no permission prompt
     * is needed.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(Ws_Profile profile) {
            if(dialog != null)
                dialog.dismiss();
        }

        @Override
        public void onError(String msg, Ws_Base.ErrorType errorType) {
            if(dialog != null)
                dialog.dismiss();
        }

        @Override
        public PermissionActivity getPermissionActivity() {
            return null;
        }

    }


    protected Context getContext() {
        return context;
    }

    /**
     * The whole dialog, listeners included, is built here, so the context must be able to host a
     * Dialog; nothing appears until show is called.
     */
    public CreateProfileDlg(Context context) {
        this.context = context;

        init();
    }

    private void init() {

        // Inflated without a parent, so the root's own width is not applied; show sets the window
        // width instead.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_profile, null);

        okButton = (TrButton) layout.findViewById(R.id.cp_dlg_ok_btn);
        firstName = (TrEditText) layout.findViewById(R.id.cp_first_name_et);
        lastName = (TrEditText) layout.findViewById(R.id.cp_last_name_et);
        phoneNumber = (PhoneNumberView) layout.findViewById(R.id.cp_phone_num_et);
        email = (TrEditText) layout.findViewById(R.id.cp_email_et);
        progressBar = (ProgressBar) layout.findViewById(R.id.cp_dlg_progressbar);
        title = (TrRobotoTextView)layout.findViewById(R.id.cp_dlg_title);

        chargeAgreementCb = (CheckBox)layout.findViewById(R.id.cp_phone_num_cb);
        readChargeAgreementTV = (TrTextView)layout.findViewById(R.id.cp_dlg_charges_agreement_tv);
        // Required for the anchor in the HTML text set below to respond to taps.
        readChargeAgreementTV.setMovementMethod(LinkMovementMethod.getInstance());
        usernameET = (TrEditText)layout.findViewById(R.id.cp_dlg_username_et);
        passwordET = (TrEditText)layout.findViewById(R.id.cp_dlg_password_et);
        radioGroup = (RadioGroup)layout.findViewById(R.id.cp_radio_group);
        layoutUsernamePassword = (LinearLayout)layout.findViewById(R.id.cp_dlg_body_username);
        layoutNewProfile = (LinearLayout)layout.findViewById(R.id.cp_dlg_body);
        firstNameIV =(ImageView)layout.findViewById(R.id.cp_firstname_imageview);
        lastNameIV = (ImageView)layout.findViewById(R.id.cp_last_name_imageview);
        phoneNumberIV = (ImageView)layout.findViewById(R.id.cp_phone_num_imageview);
        usernameIV = (ImageView)layout.findViewById(R.id.cp_username_imageview);
        passwordIV = (ImageView)layout.findViewById(R.id.cp_password_imageview);
        emailIV = (ImageView)layout.findViewById(R.id.cp_email_imageview);



        // A single link whose target is the terms URL from Config and whose label is the
        // translated "Read charges agreement" text.
        CharSequence text = Html.fromHtml("<a href=\"" + Config.getTermsFileUrl() + "\">"
                + StringUtils.getTranslation(getContext(), "Read charges agreement") + "</a>");
        readChargeAgreementTV.setText(text);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs on every selection change so the visible panel and the OK label follow the
                // choice.
                setPanelVisibility(checkedId);
            }
        });

        // Puts the dialog in its idle state; because showProgress posts, this takes effect after
        // init returns.
        showProgress(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so the current init parameters decide whether email is
                // mandatory.
                boolean emailRequired = AppState.getInitParameters(getContext()).isEmailReq();

                // One branch per radio button; if neither is checked, the click does nothing.
                if (radioGroup.getCheckedRadioButtonId() == R.id.cp_radio_create_profile){


                // Names are checked after trimming but saved below as typed.
                if (firstName.getText().toString().trim().isEmpty() || lastName.getText().toString().trim().isEmpty()) {
                    if (getContext() != null) {
                        ToastUtils.showNotification(getContext(), "Enter first and last name", Toast.LENGTH_SHORT);
                    }
                    return;
                }

                if (phoneNumber.getPhoneNumber() == null ||
                        phoneNumber.getPhoneNumber().isEmpty()) {
                    if (getContext() != null) {
                        ToastUtils.showNotification(getContext(), "Enter phone number", Toast.LENGTH_SHORT);
                    }
                    return;
                }


                // Required email must be non-blank and valid; optional email may be blank, but if
                // anything is typed it must still be valid. Example: with email optional, an empty
                // field passes and a value that ValidationUtils rejects shows the error.
                if ((emailRequired && (email.getText().toString().trim().isEmpty() || !ValidationUtils.isEmailValid(email.getText().toString().trim()))) || ((!email.getText().toString().trim().isEmpty() && !ValidationUtils.isEmailValid(email.getText().toString().trim())))) {
                    if (getContext() != null) {
                        ToastUtils.showError(getContext(), "Email required or invalid", Toast.LENGTH_SHORT);
                    }
                    return;
                }

                // Hides the form and disables OK until one of the save callbacks restores or
                // closes it.
                showProgress(true);

                // Email is set only when non-blank, so an empty field leaves the profile's email
                // untouched.
                Ws_Profile profile = new Ws_Profile(0);
                profile.setPhoneNumber(phoneNumber.getPhoneNumber());
                profile.setNameFirst(firstName.getText().toString());
                profile.setNameLast(lastName.getText().toString());
                profile.setChargeAgree(chargeAgreementCb.isChecked());

                if (!email.getText().toString().trim().isEmpty()) {
                    profile.setEmail(email.getText().toString().trim());
                }

                // On success the callback receives the server's profile and the dialog closes; on
                // error the form comes back so the user can retry, and the callback decides how to
                // report the message.
                ProfileUtils.saveProfile(getContext(), profile, null, new ProfileUtils.SaveProfileCallback() {

                    @Override
                    public void onSuccess(Ws_Profile res, String message) {
                        showProgress(true);
                        callback.onOk(res);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
                        showProgress(false);
                        callback.onError(errorMessage, errorType);
                    }

                });

                    }// radio button profile selected

                else if(radioGroup.getCheckedRadioButtonId() == R.id.cp_radio_sign_in){
                    // Both fields must be non-blank after trimming; the untrimmed values are what
                    // get sent.
                    if ((usernameET.getText().toString().trim().isEmpty())||passwordET.getText().toString().trim().isEmpty()){
                        if (getContext() != null) {
                            ToastUtils.showError(getContext(), "Enter valid data", Toast.LENGTH_SHORT);
                        }
                        return;

                    }
                    showProgress(true);

                    // Sends the device id, the typed credentials and the customer id of the
                    // currently stored profile, so a current profile must exist when sign-in is
                    // pressed.
                    ProfileUtils.ProfileSignIn(getContext(), DeviceUtils.getDeviceId(getContext())
                            , usernameET.getText().toString()
                            , passwordET.getText().toString()
                            , false
                            , AppState.getCurrentProfile(getContext(), false).getCustId()
                            , new ProfileUtils.ProfileSignInCallback() {
                                @Override
                                public void onSuccess(Ws_Profile res) {
                                    showProgress(false);
                                    callback.onOk(res);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    // Sign-in failure never reaches the callback; a fixed toast
                                    // replaces the server message and the form is restored for
                                    // another try.
                                    if (getContext() != null) {
                                        ToastUtils.showError(getContext(), "Couldn't sign in", Toast.LENGTH_SHORT);
                                    }
                                    showProgress(false);
                                }
                            });

                }

            }
        });

        // No title bar and a transparent window background, so only the inflated layout is drawn.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Runs on every show: the name fields are cleared (other fields keep earlier input), the
        // phone field is prefilled from the device and the icons are reloaded.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                firstName.setText("");
                lastName.setText("");

                DeviceUtils.getDevicePhoneNumber(getContext(), new DeviceUtils.GetDevicePhoneNumberCallback() {
                    @Override
                    public void onSuccess(String devicePhoneNumber) {
                        // A blank device number becomes null, leaving the phone field empty.
                        phoneNumber.setPhoneNumber(devicePhoneNumber == null || devicePhoneNumber.trim().isEmpty() ? null : devicePhoneNumber);
                    }

                    @Override
                    public void onPermissionRequired(String permissionName) {
                        // The permission is requested only when the callback supplies an activity.
                        // After a grant, the number is read without a second check; after a
                        // rejection the phone field is left as it was.
                        if (callback.getPermissionActivity() != null) {
                            callback.getPermissionActivity().onRequestPermissions(new String[] {permissionName}, new PermissionActivity.RequestPermissionsCallback() {
                                @Override
                                public void onPermissionsGranted() {
                                    String p = DeviceUtils.getDevicePhoneNumberNoPermissionsCheck(getContext());
                                    phoneNumber.setPhoneNumber(p == null || p.trim().isEmpty() ? null : p);
                                }

                                @Override
                                public void onPermissionsRejected(List<PermissionInfo> deniedPermissions) {

                                }
                            });
                        }
                    }
                });

                setAllCompanyIcons();

            }
        });

        }// init

    /**
     * Each row asks for a company icon file by name; setSpecificIcon falls back to a built-in
     * drawable when the file isn't available.
     */
    private void setAllCompanyIcons() {
        setSpecificIcon(firstNameIV, "user_icon.png"
        );

        setSpecificIcon(lastNameIV, "user_icon.png"
        );

        setSpecificIcon(phoneNumberIV, "phonenumber_icon.png"
        );
        setSpecificIcon(usernameIV, "user_icon.png"
        );
        setSpecificIcon(passwordIV, "password_icon.png"
        );
        setSpecificIcon(emailIV, "email_icon.png"
        );

    }


    /**
     * A null dialog makes this a no-op. The callback is assigned before dialog.show so the show
     * listener already sees it. The window is then sized to the full display width with wrapped
     * height, for example 1080 px wide on a 1080-px-wide display.
     */
    public void show(Callback callback) {
        if (dialog != null) {
            this.callback = callback == null ? new SimpleCallback() : callback;
            dialog.show();
            Point p = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), p);
            dialog.getWindow().setLayout(p.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * true hides the radio group and both panels, disables OK and titles the dialog by the checked
     * mode. false re-enables OK and restores the panel for the checked mode. The keyboard is
     * hidden in both cases, and since the work is posted, the change lands on the handler's thread
     * after the current task.
     */
    private void showProgress(final boolean show) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    progressBar.setVisibility(View.VISIBLE);
                    okButton.setEnabled(false);
                    radioGroup.setVisibility(View.GONE);
                    layoutUsernamePassword.setVisibility(View.GONE);
                    layoutNewProfile.setVisibility(View.GONE);
                    if (radioGroup.getCheckedRadioButtonId() == R.id.cp_radio_create_profile){
                        title.setTrText("Creating profile");
                    }
                    else if (radioGroup.getCheckedRadioButtonId() == R.id.cp_radio_sign_in){
                        title.setTrText("Signing in");
                    }

                }// true
                else {
                    progressBar.setVisibility(View.GONE);
                    okButton.setEnabled(true);
                    radioGroup.setVisibility(View.VISIBLE);
                    setPanelVisibility(radioGroup.getCheckedRadioButtonId());
                    title.setTrText("Enter customer info or sign in");
                }

                // Hides the keyboard for the name, phone, username and password views regardless
                // of which one has focus.
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(firstName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(lastName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(phoneNumber.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(usernameET.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(passwordET.getWindowToken(), 0);

            }


        });
    }

    /**
     * Shows one panel and labels OK to match; any id other than the two radio buttons leaves the
     * views unchanged.
     */
    private void  setPanelVisibility(int checkedId){

        // Guards against a selection change arriving before the panel layouts are bound.
        if (layoutUsernamePassword == null || layoutNewProfile == null) {
            return;
        }


        if (checkedId == R.id.cp_radio_create_profile){
            layoutUsernamePassword.setVisibility(View.GONE);
            layoutNewProfile.setVisibility(View.VISIBLE);
            okButton.setTrText("Create Profile");
        }
        else if (checkedId == R.id.cp_radio_sign_in){
            layoutUsernamePassword.setVisibility(View.VISIBLE);
            layoutNewProfile.setVisibility(View.GONE);
            okButton.setTrText("Sign in");
        }


    }


    // Uses the company icon if one is available, otherwise a recolored built-in drawable
    private void setSpecificIcon(ImageView imageView, String iconName){

        // The icon is requested at exactly 35 dp square, converted to pixels and truncated to int;
        // a null bitmap means no icon file was available.
        Bitmap bm = IconUtils.loadIcon(getContext(),iconName, (int) DisplayUtils.dp2pixel(getContext(), 35f), (int) DisplayUtils.dp2pixel(getContext(), 35f), IconUtils.ScaleMode.EXACTLY);

        // The view id chooses which built-in drawable is recolored as fallback; a view with any
        // other id is left without an image.
        int id = imageView.getId();

        if (id == R.id.cp_firstname_imageview) {
                if (bm!=null)
                    imageView.setImageBitmap(bm);
                else
                    imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));

        }
        else if (id == R.id.cp_last_name_imageview) {
                if (bm!=null)
                    imageView.setImageBitmap(bm);
                else
                    imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));

        }
        else if (id == R.id.cp_phone_num_imageview) {
                if (bm!=null)
                    imageView.setImageBitmap(bm);
                else
                    imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.phonenumber_icon));

        }
        else if (id == R.id.cp_username_imageview) {
                if (bm!=null)
                    imageView.setImageBitmap(bm);
                else
                    imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));

        }
        else if (id == R.id.cp_password_imageview) {
                if (bm!=null)
                    imageView.setImageBitmap(bm);
                else
                    imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));

        }
        else if (id == R.id.cp_email_imageview) {
                if (bm!=null)
                    imageView.setImageBitmap(bm);
                else
                    imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.email_icon));

        }

    }


}
