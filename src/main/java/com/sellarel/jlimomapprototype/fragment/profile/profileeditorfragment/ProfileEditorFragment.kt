/*
 * Shows a profile form (names, phone, email, username, password, gratuity, extra sign-up fields,
 * activation code) and acts as the View side of ProfileEditorContract. The injected presenter
 * picks the mode, validates input and drives the screen through the overridden show, set and
 * enable methods, while the fragment reads field text back for it. onAttach reads the editor mode
 * and optional JSON arguments from the bundle before any view exists. onCreateView binds the views
 * and wires click listeners that forward to the presenter. onViewCreated loads icons and observes
 * the view model for e-hail data and profile deletion, and a successful deletion leads into
 * sign-out.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.sellarel.api.redis.entity.GeocodeApiPrefs
import com.sellarel.api.redis.entity.PlacesApiPrefs
import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.IProgressActivity
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.data.UserDataSource
import com.sellarel.jlimomapprototype.data.model.EHailProfile
import com.sellarel.jlimomapprototype.databinding.FragmentProfileEditorBinding
import com.sellarel.jlimomapprototype.di.viewmodel.ViewModelFactory
import com.sellarel.jlimomapprototype.dialog.MessageDialog
import com.sellarel.jlimomapprototype.dialog.OneButtonViewBodyQuestionDlg
import com.sellarel.jlimomapprototype.dialog.ProfileConfirmFieldsDialog
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragmentFactory
import com.sellarel.jlimomapprototype.fragment.profile.SignUpAdditionalField
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorContract.View.InputErrorType
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.viewmodel.ProfileEditorFragmentViewModel
import com.sellarel.jlimomapprototype.utils.AnalyticUtils
import com.sellarel.jlimomapprototype.utils.DeviceUtils
import com.sellarel.jlimomapprototype.utils.DisplayUtils
import com.sellarel.jlimomapprototype.utils.GsonUtils
import com.sellarel.jlimomapprototype.utils.IconUtils
import com.sellarel.jlimomapprototype.utils.Logger
import com.sellarel.jlimomapprototype.utils.PaymentUtils
import com.sellarel.jlimomapprototype.utils.ProfileUtils
import com.sellarel.jlimomapprototype.utils.database.DbProvider
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.jlimomapprototype.view.GratuityView
import com.sellarel.jlimomapprototype.view.IActivationCodeView
import com.sellarel.jlimomapprototype.view.IGratuityView
import com.sellarel.jlimomapprototype.view.PhoneNumberView
import com.sellarel.jlimomapprototype.view.TrButton
import com.sellarel.jlimomapprototype.view.TrEditText
import com.sellarel.jlimomapprototype.view.TrTextInputLayout
import com.sellarel.jlimomapprototype.view.TrTextView
import com.sellarel.ws.obj.EventType
import com.sellarel.ws.obj.Ws_InitParam
import com.sellarel.ws.obj.profile.Ws_EhailProfile
import com.sellarel.ws.obj.profile.Ws_Profile
import com.sellarel.ws.obj.profile.Ws_SignUpOption
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The fragment answers back presses through two paths: handleBackButton and onBackButtonPressed.
 * Both consume the press while the activation code view is visible. Only handleBackButton also
 * applies the email-required rule and pops the fragment for a profile without a positive customer
 * id.
 */
class ProfileEditorFragment : AbstractProfileFragment(), IBackButtonHandler, ProfileEditorContract.View {

    /**
     * Filled only in onCreateView, and only when the init parameters carry sign-up options and the
     * stored user has custId -1. getAdditionalSignUpOptions reads this list back, so it must hold
     * the same fields that were added to optionsContainer.
     */
    private val additionalFields = mutableListOf<SignUpAdditionalField>()
    private val placeApiOrder: String = "test order"

    @Inject
    @JvmField
    var initParam: Ws_InitParam? = null

    /**
     * Receives the mode, the arguments and user actions from this fragment, and calls back into
     * the View methods below. Several lifecycle methods dereference it with !!, so injection must
     * succeed before onCreateView runs.
     */
    @Inject
    @JvmField
    var presenter: ProfileEditorContract.Presenter? = null

    @JvmField
    @Inject
    var userDataSource: UserDataSource? = null

    /**
     * Created lazily on first access through the injected viewModelFactory. That first access
     * happens in onViewCreated, which runs after injection in onAttach.
     */
    private val profiledEditorViewModel: ProfileEditorFragmentViewModel by viewModels { viewModelFactory }

    /**
     * Kept after inflation so showDebugView can set the API order strings and the e-hail observer
     * can reach the included e-hail views.
     */
    private var binding: FragmentProfileEditorBinding? = null

    /**
     * Hidden by showProgressBar and shown again by hideProgressBar, so the form and the activity's
     * progress indicator are never on screen together.
     */
    private var entireLayout: RelativeLayout? = null
    private var scrollView: ScrollView? = null
    private var firstNameET: TrEditText? = null
    private var lastNameET: TrEditText? = null
    private var phoneNumberET: PhoneNumberView? = null
    private var emailET: TrEditText? = null
    private var passwordET: TrEditText? = null
    private var confirmPasswordET: TrEditText? = null
    private var usernameET: TrEditText? = null
    private var createUpdateButton: TrButton? = null
    private var cancelEditorModeButton: TrButton? = null
    private var activateProfileButton: TrButton? = null
    private var deleteProfileButton: TrButton? = null
    /**
     * Typed as the IGratuityView interface, while onCreateView looks it up as a GratuityView.
     */
    private var gratuityView: IGratuityView? = null
    private var optionsContainer: LinearLayout? = null

    private var firstNameTextInputLayout: TrTextInputLayout? = null
    private var lastNameTextInputLayout: TrTextInputLayout? = null
    private var emailTextInputLayout: TrTextInputLayout? = null
    private var usernameTextInputLayout: TrTextInputLayout? = null
    private var passwordTextInputLayout: TrTextInputLayout? = null
    private var confirmPasswordTextInputLayout: TrTextInputLayout? = null
    private var profileInfoWrapper: LinearLayout? = null
    private var ivFirstName: ImageView? = null
    private var ivLastName: ImageView? = null
    private var ivPhoneNumber: ImageView? = null
    private var ivEmail: ImageView? = null
    private var ivUsername: ImageView? = null
    private var ivPassword: ImageView? = null
    private var ivConfirmPassword: ImageView? = null
    private var activationCodeView: IActivationCodeView? = null
    /**
     * Stored by onCreateOptionsMenu so that showOptionsMenu can toggle the options item later. It
     * stays null until the menu is created, and toggles made before then have no effect.
     */
    private var menu: Menu? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory


    /**
     * The debug views from here down are filled only by showDebugView, which the presenter calls
     * when debug mode is set.
     */
    private var debugMenuWrapper: LinearLayout? = null
    private var debugCustId: TrTextView? = null
    private var debugCustCompId: TrTextView? = null
    private var debugCustPhoneActivation: TrTextView? = null
    private var debugCustEmailActivation: TrTextView? = null
    private var debugCustProfileActivation: TrTextView? = null
    private var debugDeviceMQTTid: TrTextView? = null
    private var debugDeviceId: TrTextView? = null
    private var debugFOP: TrTextView? = null
    private var debugNewGoogleKeysLogic: TrTextView? = null

    /**
     * The mode arrives as its name string in the arguments and is parsed with valueOf in onAttach.
     * Renaming a constant breaks bundles that already carry the old name.
     */
    enum class ProfileEditorState {
        NEW_PROFILE, EDIT_PROFILE, READ_ONLY, CONTINUE_SIGN_IN_PROCESS
    }

    /**
     * Returns null when the fragment is detached. Otherwise it returns the profile that AppState
     * has cached, and cacheProfile writes that same cache.
     */
    private fun getCurrentProfile() : Ws_Profile? = if (context != null) AppState.getCurrentProfile(context, false) else null

    /**
     * Every state is handed to the presenter. EDIT_PROFILE additionally calls setInitialModeEdit,
     * so that is the only mode with an extra setup step.
     */
    fun setInitMode(state: ProfileEditorState) {
        presenter?.setProfileFragmentState(state)
        if (state == ProfileEditorState.EDIT_PROFILE) {
            presenter?.setInitialModeEdit()
        }
    }

    /**
     * Injection must come first, because the presenter that receives the mode and arguments below
     * is null until then.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        var mode: ProfileEditorState = ProfileEditorState.NEW_PROFILE
        try {
            // The !! throws when the mode string is absent, and valueOf throws on an unknown name.
            // The catch then keeps NEW_PROFILE.
            val STR_PROFILE_MOD = requireArguments().getString(Companion.PROFILE_MODE_STRING_IDENTIFIER)!!
            mode = ProfileEditorState.valueOf(STR_PROFILE_MOD)
            // Parsing happens after mode is assigned. A failure while reading the JSON arguments
            // therefore keeps the parsed mode and only skips the four presenter setters.
            val profileArgs = GsonUtils.fromJson(
                requireArguments().getString(PROFILE_ARGS_STRING_IDENTIFIER),
                ProfileFragmentFactory.ProfileEditorFragmentArgs::class.java
            )
            presenter?.run {
                setAcctDispName(profileArgs.accountDisplayName)
                setAcctVerificationCode(profileArgs.accountVerificationCode)
                setCustEmail(profileArgs.customerEmail)
                setCustPhoneNumber(profileArgs.customerPhoneNumber)
            }
        } catch (e: Throwable) {
            // missing or invalid arguments: keep the default mode
        }
        // Runs outside the try, so the presenter gets a state in every case, even when the
        // arguments could not be read.
        setInitMode(mode)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, and the options item and the menu
        // field would never be set.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and no attachment. The fragment manager attaches the returned
        // root view itself.
        binding = DataBindingUtil.inflate<FragmentProfileEditorBinding>(
            inflater,
            R.layout.fragment_profile_editor,
            null,
            false
        )
        val rootView = binding!!.root

        firstNameET = rootView.findViewById(R.id.fragment_profile_editor_first_name_et)
        lastNameET = rootView.findViewById(R.id.fragment_profile_editor_last_name_et)
        phoneNumberET = rootView.findViewById(R.id.fragment_profile_editor_phonenum_pnv)
        emailET = rootView.findViewById(R.id.fragment_profile_editor_email_et)
        usernameET = rootView.findViewById(R.id.fragment_profile_editor_username_et)
        passwordET = rootView.findViewById(R.id.fragment_profile_editor_password_et)
        confirmPasswordET = rootView.findViewById(R.id.fragment_profile_editor_confirm_passwork_et)
        ivFirstName = rootView.findViewById(R.id.fragment_profile_editor_firstname_imageview)
        ivLastName = rootView.findViewById(R.id.fragment_profile_editor_lastname_imageview)
        ivPhoneNumber = rootView.findViewById(R.id.fragment_profile_editor_phonenum_imageview)
        ivEmail = rootView.findViewById(R.id.fragment_profile_editor_email_imageview)
        ivUsername = rootView.findViewById(R.id.fragment_profile_editor_username_imageview)
        ivPassword = rootView.findViewById(R.id.fragment_profile_editor_password_imageview)
        ivConfirmPassword =
            rootView.findViewById(R.id.fragment_profile_editor_confirm_password_imageview)
        createUpdateButton = rootView.findViewById(R.id.fragment_profile_editor_action_button)
        cancelEditorModeButton =
            rootView.findViewById(R.id.fragment_profile_editor_cancel_editor_mode_button)
        activateProfileButton =
            rootView.findViewById(R.id.fragment_profile_editor_activate_profile)
        deleteProfileButton =
            rootView.findViewById(R.id.fragment_profile_editor_delete_profile_button)
        entireLayout = rootView.findViewById(R.id.fragment_profile_editor_whole_scroll_view)
        // Every field is looked up by id on the inflated root. A missing id leaves the field null,
        // and the !! calls further down would then throw.
        gratuityView = rootView.findViewById<GratuityView>(R.id.gratuity_view)

        scrollView = rootView.findViewById(R.id.scroll_view)
        optionsContainer =
            rootView.findViewById(R.id.fragment_profile_editor_additional_fields_container)
        scrollView?.setEnabled(true)

        // hidden by default
        showOptionsMenu(false)

        // The !! on fetchUserProfile throws when no stored user exists. A custId of -1 marks a
        // user not yet signed up, and only that user gets the extra option fields.
        if (initParam?.mobileSignUpOptions != null) {
            val profile = userDataSource!!.fetchUserProfile()!!
            if (profile.custId == -1) { // show only for sign up option
                if (initParam?.mobileSignUpOptions != null) {
                    for (option in initParam!!.mobileSignUpOptions) {
                        addToSignUpOptionsContainer(option)
                    }
                }
            }
        }

        profileInfoWrapper = rootView.findViewById(R.id.profile_editor_info_wrapper)



        // The view found under this id must implement IActivationCodeView, or the cast throws.
        activationCodeView = rootView.findViewById<View>(
            R.id.profile_editor_activation_code_view
        ) as IActivationCodeView

        activationCodeView!!.setDescription("Verify your phone number")
        // The listener properties are declared at the end of the class, but they are initialized
        // during construction. They are therefore already set by the time onCreateView runs.
        activationCodeView!!.setCallback(activationCodeViewListener)

        firstNameTextInputLayout = rootView.findViewById(R.id.fragment_profile_editor_first_name_input_layout)
        lastNameTextInputLayout = rootView.findViewById(R.id.fragment_profile_editor_last_name_input_layout)
        emailTextInputLayout = rootView.findViewById(R.id.fragment_profile_editor_email_input_layout)
        usernameTextInputLayout = rootView.findViewById(R.id.fragment_profile_editor_username_input_layout)
        passwordTextInputLayout = rootView.findViewById(R.id.fragment_profile_editor_password_input_layout)
        confirmPasswordTextInputLayout = rootView.findViewById(R.id.fragment_profile_editor_conf_password_input_layout)

        // Starting visibility: the cancel and activate buttons and the gratuity view are hidden,
        // and the delete button is shown. The presenter changes these later through the show
        // methods.
        cancelEditorModeButton!!.setVisibility(View.GONE)
        if (deleteProfileButton != null) {
            deleteProfileButton!!.setVisibility(View.VISIBLE)
        }
        activateProfileButton!!.setTrText("Enter activation code")
        cancelEditorModeButton!!.setTrText("Cancel")
        if (deleteProfileButton != null) {
            deleteProfileButton!!.setTrText(if(context != null) context!!.getString(R.string.delete_user_profile) else null)
        }
        activateProfileButton!!.setVisibility(View.GONE)

        gratuityView!!.setVisibility(View.GONE)



        activateProfileButton!!.setOnClickListener(activateProfileOnClickListener)
        createUpdateButton!!.setOnClickListener(createUpdateButtonOnClickListener)
        cancelEditorModeButton!!.setOnClickListener(cancelButtonOnClickListener)
        if (deleteProfileButton != null) {
            deleteProfileButton!!.setOnClickListener(deleteProfileButtonClickListener)
        }

        // Touching the root passes it to hideKeyboard. Returning false leaves the touch
        // unconsumed, so other handling of the event still runs.
        rootView.setOnTouchListener(View.OnTouchListener { v, event ->
            hideKeyboard(arrayListOf(v))
            false
        })

        //change state of toolbar with back button because it will be showen here.
        if (activity != null && activity is IProfileActivity) {
            val profileActivity = activity as IProfileActivity?
            profileActivity!!.setBackToolbarButtonVisible(true)
        }

        debugCustId = rootView.findViewById(R.id.debug_cust_id)
        debugCustCompId = rootView.findViewById(R.id.debug_cust_comp_id)
        debugCustPhoneActivation = rootView.findViewById(R.id.debug_cust_phone_activation)
        debugCustEmailActivation = rootView.findViewById(R.id.debug_cust_email_active)
        debugCustProfileActivation = rootView.findViewById(R.id.debug_cust_profile_active)
        debugMenuWrapper = rootView.findViewById(R.id.debug_options_menu)
        debugDeviceMQTTid = rootView.findViewById(R.id.debug_device_mqtt_id)
        debugDeviceId = rootView.findViewById(R.id.debug_device_id)
        debugFOP = rootView.findViewById(R.id.debug_fop)
        debugNewGoogleKeysLogic = rootView.findViewById(R.id.debug_new_google_keys_logic_enabled)
        // Debug mode is read from DeviceUtils each time the view is created and handed to the
        // presenter, which decides whether to call showDebugView.
        presenter!!.setDebugMode(DeviceUtils.isDebugModeOn(context))

        return rootView
    }

    override fun showProfileActivationCodeView(isShow: Boolean) {
        if (activationCodeView != null) {
            activationCodeView!!.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        }
    }

    override fun showProfileInfo(show: Boolean) {
        if (profileInfoWrapper != null) profileInfoWrapper!!.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun hideCreateUpdateEditButton(b: Boolean) {
        createUpdateButton?.visibility = if (b) View.GONE else View.VISIBLE
    }

    /**
     * This getter and the similar text getters below use ?. on the view. When the view is absent
     * the result is null, and toString turns it into the text "null", not an empty string.
     */
    override fun getFirstName(): String =firstNameET?.text.toString()


    override fun setFirstName(firstName: String) {
        if (firstNameET != null) {
            firstNameET!!.setText(firstName)
        }
    }

    override fun getLastName(): String =lastNameET?.text.toString()

    override fun setLastName(lastName: String) {
        if (lastNameET != null) {
            lastNameET!!.setText(lastName)
        }
    }

    override fun getEmailAddress(): String =emailET?.text.toString()

    override fun setEmailAddress(emailAddress: String) {
        if (emailET != null) {
            emailET!!.setText(emailAddress)
        }
    }

    override fun getUserName(): String =  usernameET?.text.toString()

    override fun setUserName(userName: String) {
        if (usernameET != null) {
            usernameET!!.setText(userName)
        }
    }

    override fun getPassword(): String = passwordET?.text.toString()

    override fun setPassword(password: String) {
        if (passwordET != null) {
            passwordET!!.setText(password)
        }
    }

    override fun getConfirmationPassword(): String = confirmPasswordET?.text.toString()

    override fun setConfirmationPassword(confirmationPassword: String) {
        if (confirmPasswordET != null) {
            confirmPasswordET!!.setText(confirmationPassword)
        }
    }

    /**
     * Unlike the text getters, this one returns an empty string when the view or its number is
     * null.
     */
    override fun getPhoneNumber(): String {
        return phoneNumberET?.phoneNumber ?: ""
    }

    override fun setPhoneNumber(phoneNumber: String) {
        if (phoneNumberET != null) {
            phoneNumberET!!.phoneNumber = phoneNumber
        }
    }

    /**
     * Only visibility changes here. setupGratuityView configures the values and the callback.
     */
    override fun showGratuityView(show: Boolean) {
        if (show) {
            if (gratuityView != null) {
                gratuityView!!.setVisibility(View.VISIBLE)
            }
        } else {
            if (gratuityView != null) {
                gratuityView!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * The layout, the icon and the edit text are toggled together, so the username row disappears
     * as a whole.
     */
    override fun showUsernameView(show: Boolean) {
        if (show) {
            if (usernameTextInputLayout != null) {
                usernameTextInputLayout!!.visibility = View.VISIBLE
            }
            if (ivUsername != null) {
                ivUsername!!.visibility = View.VISIBLE
            }
            if (usernameET != null) {
                usernameET!!.visibility = View.VISIBLE
            }
        } else {
            if (usernameTextInputLayout != null) {
                usernameTextInputLayout!!.visibility = View.GONE
            }
            if (ivUsername != null) {
                ivUsername!!.visibility = View.GONE
            }
            if (usernameET != null) {
                usernameET!!.visibility = View.GONE
            }
        }
    }

    /**
     * Phone errors are shown on the PhoneNumberView's own input layout, not on one of the
     * TrTextInputLayout fields.
     */
    override fun showPhoneNumberViewError(errorMsg: String) {
        if (phoneNumberET != null) {
            phoneNumberET!!.setErrorToShowOnTextInputLayout(errorMsg)
        }
    }

    /**
     * Returns false when the view is absent, which the presenter sees the same as an invalid
     * number.
     */
    override fun isValidPhoneNumber() = phoneNumberET?.isValidPhoneNumber ?: false

    override fun onPause() = super.onPause()

    /**
     * hideProgressBar makes the form visible again and tells an IProgressActivity host to hide its
     * progress. This covers the case where the fragment was left while a request was showing
     * progress.
     */
    override fun onResume() {
        super.onResume()
        hideProgressBar()
        if (isOptionsFragmentOnScreen() && entireLayout != null && entireLayout!!.getVisibility() == View.GONE) {
            if (entireLayout != null) {
                entireLayout!!.setVisibility(View.VISIBLE)
            }
            showCreateUpdateButton(true)
        }
        // The presenter refreshes after the view state is restored, and the keyboard is hidden
        // last.
        presenter?.onResumeFragment()
        hideKeyboard()
    }

    /**
     * Shows the terms page inside a dialog with JavaScript enabled. The !! throws when Config has
     * no terms URL. The profile and the listener go to AgreementDialogCallback together with this
     * fragment.
     */
    override fun showAgreementDialog(profile: Ws_Profile, callback: UserAgreementDialogListener) {
        val webView = WebView(requireActivity())
        webView.settings.setJavaScriptEnabled(true)
        webView.loadUrl(Config.getTermsFileUrl()!!)
        OneButtonViewBodyQuestionDlg(activity)
            .show("Terms and conditions", "I agree", webView, AgreementDialogCallback(profile, callback,this))
    }

    /**
     * Reads the same AppState cache as getCurrentProfile and is exposed to the presenter.
     */
    override fun getCashedProfile() : Ws_Profile? = if (context != null) AppState.getCurrentProfile(context, false) else null

    override fun showProfileConfirmFieldsDialog(
        profile: Ws_Profile,
        callback: ProfileConfirmFieldsDialog.ProfileConfirmDialogListener
    ) {
        // Shows the profile's first name, last name, phone number and email for confirmation, and
        // passes the presenter's listener through.
        ProfileConfirmFieldsDialog(context)
            .show(profile.nameFirst, profile.nameLast, profile.phoneNumber, profile.email, callback)
    }

    /**
     * Toggles the password edit texts and their icons. showPasswordConfirmPassword toggles the
     * surrounding input layouts, so hiding a row completely takes both calls.
     */
    override fun showPasswordConfirmPasswordViews(show: Boolean) {
        if (show) {
            if (passwordET != null) {
                passwordET!!.setVisibility(View.VISIBLE)
            }
            if (ivPassword != null) {
                ivPassword!!.setVisibility(View.VISIBLE)
            }
            if (confirmPasswordET != null) {
                confirmPasswordET!!.setVisibility(View.VISIBLE)
            }
            if (ivConfirmPassword != null) {
                ivConfirmPassword!!.setVisibility(View.VISIBLE)
            }
        } else {
            if (passwordET != null) {
                passwordET!!.setVisibility(View.GONE)
            }
            if (ivPassword != null) {
                ivPassword!!.setVisibility(View.GONE)
            }
            if (confirmPasswordET != null) {
                confirmPasswordET!!.setVisibility(View.GONE)
            }
            if (ivConfirmPassword != null) {
                ivConfirmPassword!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Passes the negation of the disable flag, the list of choices and the default value. The
     * callback divides by 100, so a selection of 15 reaches the presenter as about 0.15. Negative
     * values are dropped.
     */
    override fun setupGratuityView(
        isCustMobAppDisableChangeOfGratuityAndUseDefaultValue: Boolean,
        arrayWithIntValues: IntArray,
        custMobAppDefaultGratuity: Int
    ) {
        if (gratuityView != null) {
            gratuityView!!.setUpUIElementsValueAndCallback(
                !isCustMobAppDisableChangeOfGratuityAndUseDefaultValue,
                arrayWithIntValues,
                custMobAppDefaultGratuity
            ) { newValue, isUserSelectedValue ->
                // The view reports its own set-up too; only the user's choice is saved.
                if (newValue >= 0 && isUserSelectedValue){
                    presenter?.changeGratuity((newValue / 100.0f).toDouble())
                }
            }
        }
    }

    /**
     * Forwards the failure to the activation view, which owns the failure display.
     */
    override fun activationFailed() {
        if (activationCodeView != null){
            activationCodeView!!.activationFailed()
        }
    }


    override fun showCreateUpdateButton(show: Boolean) {
        if (show) {
            if (createUpdateButton != null) {
                createUpdateButton!!.setVisibility(View.VISIBLE)
            }
        } else {
            if (createUpdateButton != null) {
                createUpdateButton!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Sets the title and also makes the button visible. The !! requires that onCreateView has
     * already run.
     */
    override fun setCreateUpdateButtonTitle(title: String) {
        createUpdateButton!!.setTrText(title)
        createUpdateButton!!.setVisibility(View.VISIBLE)
    }

    /**
     * Only fields with user input are included, keyed by their option code. Two fields with one
     * code leave the later field's text. For fields A (filled) and B (empty) the result is {A:
     * text}. No fields gives an empty map.
     */
    override fun getAdditionalSignUpOptions(): Map<String, String?> {
        val additionalSignUpOptions: MutableMap<String, String?> = HashMap()
        for (field in additionalFields) {
            if (field.hasUserInput()) {
                additionalSignUpOptions[field.code] = field.textInput
            }
        }
        return additionalSignUpOptions
    }

    override fun showCancelButton(show: Boolean) {
        if (show) {
            if (cancelEditorModeButton != null) {
                cancelEditorModeButton!!.setVisibility(View.VISIBLE)
            }
        } else {
            if (cancelEditorModeButton != null) {
                cancelEditorModeButton!!.setVisibility(View.GONE)
            }
        }
    }

    override fun showActivateProfileButton(show: Boolean) {
        if (show) {
            if (activateProfileButton != null) {
                activateProfileButton!!.setVisibility(View.VISIBLE)
            }
        } else {
            if (activateProfileButton != null) {
                activateProfileButton!!.setVisibility(View.GONE)
            }
        }
    }

    override fun setCancelEditorButtonTitle(title: String) {
        if (cancelEditorModeButton != null) {
            cancelEditorModeButton!!.setTrText(title)
        }
    }

    /**
     * An empty message clears the error text and disables the error state. Any other message sets
     * the text and enables the error.
     */
    override fun showEmailViewError(errorMessage: String) {
        if (errorMessage.isNotEmpty()) {
            if (emailTextInputLayout != null) {
                emailTextInputLayout!!.setTrError(errorMessage)
            }
            if (emailTextInputLayout != null) {
                emailTextInputLayout!!.setErrorEnabled(true)
            }
        } else {
            if (emailTextInputLayout != null) {
                emailTextInputLayout!!.setTrError("")
            }
            if (emailTextInputLayout != null) {
                emailTextInputLayout!!.setErrorEnabled(false)
            }
        }
    }

    /**
     * Toggles the input layouts of the two password fields. The edit texts and icons are handled
     * by showPasswordConfirmPasswordViews.
     */
    override fun showPasswordConfirmPassword(show: Boolean) {
        if (show) {
            if (passwordTextInputLayout != null) {
                passwordTextInputLayout!!.setVisibility(View.VISIBLE)
            }
            if (confirmPasswordTextInputLayout != null) {
                confirmPasswordTextInputLayout!!.setVisibility(View.VISIBLE)
            }
        } else {
            if (passwordTextInputLayout != null) {
                passwordTextInputLayout!!.setVisibility(View.GONE)
            }
            if (confirmPasswordTextInputLayout != null) {
                confirmPasswordTextInputLayout!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Returns when the fragment is detached, because AppState and DeviceUtils need a context.
     */
    override fun showDebugView(profile: Ws_Profile) {
        if (context == null) {
            return
        }
        val params = AppState.getInitParameters(context)
        if (debugMenuWrapper != null) {
            debugMenuWrapper!!.visibility = View.VISIBLE
        }
        debugCustId?.setTrText("Customer Id: " + profile.custId)
        debugCustCompId?.setTrText("Customer Comp Id: " + profile.compId)
        // The phone line reports activation only when phone login is enabled. The email line does
        // the same for email login.
        debugCustPhoneActivation?.setTrText(if (params.isEnablePhoneNumLogin) "Phone number " + if (profile.isPhoneNumberActive) "active" else "not active (Verification Required)" else "Phone Number Activation not Required")
        debugCustEmailActivation?.setTrText(if (params.isUseEmailAsLogin) "Email  " + if (profile.emailVerified == true) "verified" else "not verified (Verification Required)" else "Email verification not required")
        debugCustProfileActivation?.setTrText("Profile activation: " + if (profile.isActive) "Active (Ready To Create Jobs)" else "Not active")
        val mqttId = DeviceUtils.getMqttClientId(context)
        // IDs longer than 10 characters show only their last 7. A 12-character id gives
        // substring(5, 12). Shorter or null IDs leave the view's text unchanged.
        if (mqttId != null && mqttId.length > 10) {
            val idSuffix = mqttId.substring(mqttId.length - 7, mqttId.length)
            debugDeviceMQTTid!!.setTrText("Device MQTT Id: ***$idSuffix")
        }
        val deviceId = DeviceUtils.getDeviceId(context)
        if (deviceId != null && deviceId.length > 10) {
            val deviceIdSuffix = deviceId.substring(deviceId.length - 7, deviceId.length)
            debugDeviceId!!.setTrText("Device Id: ***$deviceIdSuffix")
        }
        // Codes are appended in a fixed order. For example, cash plus business-only cards plus
        // corporate accounts gives "CA;CC(only business);CH;". With none enabled, "NONE" is shown
        // instead.
        var fops = ""
        if (params.isEnableCashFOP) {
            fops += "CA;"
        }
        if (params.isEnableCCFOP) {
            fops += if (params.isDisablePersonalCreditCard) {
                "CC(only business);"
            } else {
                "CC;"
            }
        }
        if (params.isCorpAccountsEnabled) {
            fops += "CH;"
        }
        if (fops.isNotEmpty()) {
            debugFOP?.setTrText("FOPs: $fops")
        } else {
            debugFOP?.setTrText("FOPs: NONE")
        }
        //google Api keys
        try {
            var keysStatus: String = ""
            // Keys longer than 6 characters show 4 characters ending one before the last: for a
            // length of 10, substring(5, 9) yields indices 5 to 8. Shorter or null keys are
            // reported as missing.
            keysStatus += if (params.googleKey != null && params.googleKey.length > 6) {
                val googleMapKey = params.googleKey
                val googleMapKeySuffix = googleMapKey.substring(
                    params.googleKey.length - 5,
                    params.googleKey!!.length - 1
                )
                "google_key:****$googleMapKeySuffix; "
            } else {
                "google_key:missing;"
            }
            if (params.googlePlacesKey != null && params.googlePlacesKey.length > 6) {
                val googlePlacesKey = params.googlePlacesKey
                val googlePlacesKeySuffix = googlePlacesKey.substring(
                    params.googlePlacesKey.length - 5,
                    params.googlePlacesKey.length - 1
                )
                keysStatus += "google_places_key:****$googlePlacesKeySuffix;"
            } else {
                keysStatus += "google_places_key:missing;"
            }
            debugNewGoogleKeysLogic?.text = keysStatus
        } catch (t: Throwable) {
            debugNewGoogleKeysLogic?.text = "new google key logic not implemented;"
        }
        // Each preference code is followed by ">>", including the last one. Codes X and Y give
        // "X>>Y>>", and an empty list gives an empty string.
        val placesAPIOrder = StringBuilder()
        val placesPref: List<PlacesApiPrefs> = AppState.getInitParameters(context).placesOrder
        for (prefs in placesPref) {
            placesAPIOrder.append(prefs.code)
                .append(">>")
        }
        val geocoderOrder = StringBuilder()
        val geocoderPref: List<GeocodeApiPrefs> = AppState.getInitParameters(context).geocodeOrder
        for (prefs in geocoderPref) {
            geocoderOrder.append(prefs.code)
                .append(">>")
        }
        // These values reach the layout through data binding, not through the debug text view
        // fields.
        binding?.placeApiOrder = "place api order: $placesAPIOrder"
        binding?.geocoderApiOrder = "geocoder api order: $geocoderOrder"
    }

    override fun enableUsernameViewEditorMode(enable: Boolean) {
        if (usernameET != null) {
            usernameET!!.setEnabled(enable)
        }

    }

    /**
     * First and last name are enabled or disabled together, and there is no separate switch for
     * each.
     */
    override fun enableFirstLastNameViewEditorMode(enable: Boolean) {
        if (firstNameET != null) {
            firstNameET!!.setEnabled(enable)
        }
        if (lastNameET != null) {
            lastNameET!!.setEnabled(enable)
        }
    }

    override fun enableEmailViewEditorMode(enable: Boolean) {
        if (emailET != null) {
            emailET!!.setEnabled(enable)
        }
    }

    override fun enablePhoneNumberViewEditorMode(enable: Boolean) {
        if (phoneNumberET != null) {
            phoneNumberET!!.setEnabled(enable)
        }
    }

    /**
     * Each icon is requested at 35 by 35, with an icon file name and a drawable resource passed to
     * IconUtils.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        IconUtils.setSpecificIcon(
            activity,
            ivFirstName,
            35,
            35,
            "user_icon.png",
            R.drawable.user_icon
        )
        IconUtils.setSpecificIcon(
            activity,
            ivLastName,
            35,
            35,
            "user_icon.png",
            R.drawable.user_icon
        )
        IconUtils.setSpecificIcon(
            activity,
            ivPhoneNumber,
            35,
            35,
            "phonenumber_icon.png",
            R.drawable.phonenumber_icon
        )
        IconUtils.setSpecificIcon(activity, ivEmail, 35, 35, "email_icon.png", R.drawable.email_icon)
        IconUtils.setSpecificIcon(
            activity,
            ivUsername,
            35,
            35,
            "user_icon.png",
            R.drawable.user_icon
        )
        IconUtils.setSpecificIcon(
            activity,
            ivPassword,
            35,
            35,
            "password_icon.png",
            R.drawable.password_icon
        )
        IconUtils.setSpecificIcon(
            activity,
            ivConfirmPassword,
            35,
            35,
            "password_icon.png",
            R.drawable.password_icon
        )
        // Both observers use viewLifecycleOwner, which only exists once the view has been created.
        // They are therefore registered here rather than in onAttach or onCreate.
        displayEhailProfileInfo()
        observeProfileDeleted()
    }

    /**
     * Success starts the sign-out, and Error shows a dialog. Any other state, including null, is
     * ignored.
     */
    private fun observeProfileDeleted() {
        profiledEditorViewModel.deleteProfileState
            .observe(viewLifecycleOwner, Observer<JsonRpcState<String>?> { state: JsonRpcState<String>? ->

                if (state is JsonRpcState.Success){
                    signOut()
                } else if (state is JsonRpcState.Error){
                    MessageDialog(activity).show("Error", "Could not sign out. Please try again later")
                }

            })
    }

    /**
     * Logs out the cached profile's customer id. The !! of getCurrentProfile's result is implicit
     * here, since custId is read directly, so a missing cached profile makes this call fail before
     * any logout.
     */
    private fun signOut() {
        ProfileUtils.profileLogout(activity, AppState.getCurrentProfile(activity, false).custId,
            object : ProfileUtils.ProfileLogOutCallback {
                override fun onSuccess(p: Ws_Profile) {
                    // On success the stored account holder is reset. Then, for every stored
                    // profile, its jobs are deleted and it is logged out of AppState.
                    DeviceUtils.setAccount(activity, PaymentUtils.AccountHolder())
                    val db = DbProvider(activity)
                    for (profile in db.allProfiles) {
                        db.deleteJobs(profile.custId)
                        AppState.logoutFromProfile(activity, profile)
                    }
                    if (context != null) AnalyticUtils.logEvent(
                        context,
                        EventType.PROFILE_SIGN_OUT
                    )
                    // When the account ETG logic is off, an IProfileActivity host is refreshed.
                    // When it is on, the host activity is finished instead.
                    if (!Config.getIsAccountETGLogic()) {
                        if (activity is IProfileActivity) {
                            val profileActivity: IProfileActivity? =
                                activity as IProfileActivity?
                            profileActivity!!.refreshActivity(true)
                        }
                    } else {
                        if (activity != null) {
                            requireActivity().finish()
                        }
                    }
                }

                override fun onError(msg: String) {
                    MessageDialog(activity).show("Error", "Could not sign out. Please try again later")
                }
            })
    }

    /**
     * Runs only when AppState.isMedi is true and the presenter is in READ_ONLY mode at the moment
     * the view is created. A later mode change does not register the observer.
     */
    private fun displayEhailProfileInfo() {
        if (AppState.isMedi(requireContext())) {
            if (presenter?.profileEditorFragmentState == ProfileEditorState.READ_ONLY) {
                profiledEditorViewModel.ehailProfile.observe(
                    viewLifecycleOwner,
                    Observer { profile: EHailProfile? ->
                        if (profile != null) {
                            // Each line is a localized label plus a value. For example, an amount
                            // of 25 is shown as the label followed by ": $25".
                            val maxSubsidizedAmount =
                                requireContext().getString(R.string.max_subsidized_amount) + ": $" + profile.maxSubsidizedAmount
                            val subsidizedRideUsed =
                                requireContext().getString(R.string.max_subsidized_ride_used) + ": " + profile.subsidizedRideUsed
                            val subsidizedRemain =
                                requireContext().getString(R.string.subsized_ride_remain) + ": " + profile.subsidizedRideRemain
                            // The e-hail block is made visible only once a non-null profile
                            // arrives, so it stays in its layout state until then.
                            binding?.fragmentEhailProfileViewId?.ehailProfileInfoMainId?.setVisibility(
                                View.VISIBLE
                            )

                            binding?.fragmentEhailProfileViewId?.ehailProfileAmountView?.setText(
                                maxSubsidizedAmount
                            )
                            binding?.fragmentEhailProfileViewId?.ehailProfileRideUsed?.setText(
                                subsidizedRideUsed
                            )
                            binding?.fragmentEhailProfileViewId?.ehailProfileRideRemain?.setText(
                                subsidizedRemain
                            )
                        }
                    })
            }
        }
    }

    /**
     * The checks run in order and the first match consumes the press. First, email login with an
     * empty email in edit mode shows a toast. Second, a visible activation view is closed. Third,
     * a cached profile with custId null, 0 or negative (for example -1) pops this fragment.
     * Otherwise false is returned.
     */
    override fun handleBackButton(): Boolean {
        if (activity != null) {
            if (AppState.getInitParameters(activity).isUseEmailAsLogin &&
                presenter?.profileEditorFragmentState == ProfileEditorState.EDIT_PROFILE &&
                emailET?.text.toString().isEmpty()
            ) {
                ToastUtils.showNotification(activity, "Email is required", Toast.LENGTH_SHORT)
                return true
            }
            if (activationCodeView != null && activationCodeView!!.getVisibility() == View.VISIBLE) {
                presenter?.showProfileActivationView(false)
                return true
            } else if (getCurrentProfile() != null && getCurrentProfile()?.custId?:0 <= 0) {
                if (activity != null && activity is IProfileActivity) {
                    val profileActivity = activity as IProfileActivity?
                    profileActivity!!.setBackToolbarButtonVisible(!AppState.getInitParameters(context).isRequireProfileForWork)
                }
                requireActivity().supportFragmentManager.popBackStack()
                return true
            }
        }
        return false
    }

    /**
     * The menu is saved for showOptionsMenu. The options icon is loaded at 150dp square. The item
     * is visible only in READ_ONLY mode, and the presenter can change that later through
     * showOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile, menu)
        this.menu = menu
        val optionsMenu = menu.findItem(R.id.profile_menu_action_show_options)
        if (optionsMenu != null) {
            val bitmap: Bitmap? = IconUtils.loadIcon(
                activity, "options_icon.png",
                DisplayUtils.dp2pixel(activity, 150.0f).toInt(),
                DisplayUtils.dp2pixel(activity, 150.0f).toInt(),
                IconUtils.ScaleMode.EXACTLY
            )
            if (bitmap != null) {
                optionsMenu.setIcon(BitmapDrawable(requireActivity().resources, bitmap))
            }
            optionsMenu.isVisible = presenter?.profileEditorFragmentState == ProfileEditorState.READ_ONLY
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Selecting the options item opens the options on an IProfileActivity host. The method still
     * returns the superclass result, so this code does not report the item as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.profile_menu_action_show_options) {
            if (activity is IProfileActivity) {
                val profileActivity = activity as IProfileActivity?
                profileActivity!!.showOptions()
            }
            val tag: String? = fragmentTag
            Logger.print(tag, "options menu was selected")
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The canonical class name serves as the tag. The !! relies on this being a named top-level
     * class.
     */
    override fun getFragmentTag(): String {
        return ProfileEditorFragment::class.java.canonicalName!!
    }

    /**
     * Hides the soft keyboard from the window of whichever view has focus. If no view is focused,
     * nothing happens.
     */
    override fun hideKeyboard() {
        if (activity != null) {
            val v = requireActivity().currentFocus
            if (v != null) {
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    /**
     * Applies only the activation-view rule from handleBackButton. Any other back press is left to
     * the caller.
     */
    override fun onBackButtonPressed(): Boolean {
        if (activationCodeView != null && activationCodeView!!.getVisibility() == View.VISIBLE) {
            presenter?.showProfileActivationView(false)
            return true
        }
        return false
    }

    override fun hideProgressBar() {

        if (entireLayout != null) {
            entireLayout!!.setVisibility(View.VISIBLE)
        }
        if (activity is IProgressActivity) {
            val progressActivity = activity as IProgressActivity?
            progressActivity!!.hideProgress()
        }
    }

    /**
     * In a single transaction, removes every fragment in the activity's manager, including this
     * one, and adds a new CCEditorFragment into profile_frame. The activity title is changed
     * first.
     */
    override fun openAddCreditCardFragment() {
        if (activity != null) {
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            val fragments = requireActivity().supportFragmentManager.fragments
            for (f in fragments) {
                ft.remove(f)
            }
            val ccEditorFragment = CCEditorFragment()
            getProfileActivity()!!.setActivityTitle("Add Credit Card")
            ft
                .add(R.id.profile_frame, ccEditorFragment, ccEditorFragment.tag)
                .commit()
        }
    }

    /**
     * Hides the form and shows the host's progress with msg. hideProgressBar reverses both steps.
     */
    override fun showProgressBar(msg: String) {

        if (entireLayout != null) {
            entireLayout!!.setVisibility(View.GONE)
        }
        if (activity is IProgressActivity) {
            val progressActivity = activity as IProgressActivity?
            progressActivity!!.showProgress(msg)
        }

    }

    /**
     * Returns early when detached, because the USERNAME case reads init parameters through the
     * context. Old errors are cleared first, so only the errors in this list remain shown.
     */
    override fun showUIInputProblems(inputErrors: List<InputErrorType>) {
        if (context == null) return
        // show error messages and scroll to the first invalid field
        clearAllInputFieldsErrors()
        for (err in inputErrors) {
            // Each error starts with the generic empty-field message. The cases below change the
            // message or the target field.
            var message: String? = THIS_FIELD_CAN_NOT_BE_EMPTY
            var textLayout: TextInputLayout? = null
            var editText: TrEditText? = null
            when (err) {
                InputErrorType.FIRST_NAME -> {
                    textLayout = firstNameTextInputLayout
                    editText = firstNameET
                }
                InputErrorType.LAST_NAME -> {
                    textLayout = lastNameTextInputLayout
                    editText = lastNameET
                }
                // The phone view shows its own error. Setting message to null skips the shared
                // layout handling below.
                InputErrorType.PHONE_NUM -> {
                    phoneNumberET!!.setErrorToShowOnTextInputLayout("Invalid phone number")
                    message = null
                    textLayout = null
                    editText = null
                }
                InputErrorType.EMAIL_EMPTY -> {
                    textLayout = emailTextInputLayout
                    editText = emailET
                }
                InputErrorType.EMAIL_INVALID -> {
                    message = "Invalid email"
                    textLayout = emailTextInputLayout
                    editText = emailET
                }
                // A username error is shown only when email is used as login. Otherwise it is
                // dropped.
                InputErrorType.USERNAME -> if (AppState.getInitParameters(context).isUseEmailAsLogin) {
                    textLayout = usernameTextInputLayout
                    editText = usernameET
                } else {
                    message = null
                    textLayout = null
                    editText = null
                }
                InputErrorType.PASSWORD_EMPTY -> {
                    textLayout = passwordTextInputLayout
                    editText = passwordET
                }
                InputErrorType.CONF_PASSWORD -> {
                    message = "Password and confirm password do not match"
                    editText = confirmPasswordET
                    textLayout = confirmPasswordTextInputLayout
                }
                InputErrorType.PASSWORD_TOO_SHORT -> {
                    editText = passwordET
                    textLayout = passwordTextInputLayout
                    message = InputErrorType.PASSWORD_TOO_SHORT.msg
                }
                InputErrorType.CONF_PASSWORD_EMPTY -> {
                    editText = confirmPasswordET
                    textLayout = confirmPasswordTextInputLayout
                }
            }
            // Focus and scrolling apply only to the error at index 0. For [EMAIL_INVALID,
            // PASSWORD_EMPTY], both layouts show errors, emailET gets focus, and the view scrolls
            // to the email layout's bottom edge. If the same type appears twice, both entries
            // match this test.
            if (message != null && textLayout != null) {
                textLayout.isErrorEnabled = true
                textLayout.error = message
                if (inputErrors.size != 0 && inputErrors[0] == err) {
                    if (editText != null) {
                        editText.requestFocus()
                    }
                    // Name fields scroll to the layout's top edge, and the other fields scroll to
                    // its bottom edge.
                    if (err == InputErrorType.FIRST_NAME || err == InputErrorType.LAST_NAME || err == InputErrorType.PHONE_NUM) {
                        if (scrollView != null) {
                            scrollView!!.smoothScrollTo(0, textLayout.top)
                        }
                    } else {
                        if (scrollView != null) {
                            scrollView!!.smoothScrollTo(0, textLayout.bottom)
                        }
                    }
                }
            }
        }
    }

    /**
     * When attached, the host must implement IProfileActivity, or the cast throws. Returns false
     * when detached.
     */
    override fun isOptionsFragmentOnScreen(): Boolean {
        if (activity != null) {
            val profileActivity = activity as IProfileActivity?
            return profileActivity!!.isOptionsFragmentRunning()
        }
        return false
    }

    override fun isActivationViewOnScreen(): Boolean {
        return activationCodeView != null && activationCodeView!!.getVisibility() == View.VISIBLE
    }

    override fun setKeyboardVisible(keyboardVisible: Boolean) {
    }

    /**
     * Writes the profile to the AppState cache that getCurrentProfile and getCashedProfile read.
     * Nothing is written when the fragment is detached.
     */
    override fun cacheProfile(profile: Ws_Profile) {
        if (context != null) AppState.setCurrentProfile(context, profile)
    }

    /**
     * Only a ProfileActivity host can open the phone sign-in screen. With any other host the call
     * is ignored.
     */
    override fun openSignInPhoneNumberFragment(profile: Ws_Profile) {
        if (activity is ProfileActivity) {
            (activity as ProfileActivity?)!!.openSignInWithPhoneNumberFragment(profile.phoneNumber)
        }
    }

    /**
     * The as? cast makes this call do nothing when the host is not a ProfileActivity.
     */
    override fun connectSocialSignIn() {
        (activity as? ProfileActivity)?.connectCreatedProfile()
    }

    override fun showDialogMessage(title: String, msg: String) {
        MessageDialog(activity).show(title, msg)
    }

    /**
     * The !! requires getProfileActivity to return a host. Closing that host ends this editor with
     * it.
     */
    override fun finishProfileActivity() {
        getProfileActivity()!!.closeActivity()
    }

    /**
     * Clear all error showing on text input layouts.
     */
    override fun clearAllInputFieldsErrors() {
        // Only the error state is turned off. The error text is left in place, and a new error
        // replaces it the next time one is shown.
        if (firstNameTextInputLayout != null) {
            firstNameTextInputLayout!!.isErrorEnabled = false
        }
        if (lastNameTextInputLayout != null) {
            lastNameTextInputLayout!!.isErrorEnabled = false
        }
        if (emailTextInputLayout != null) {
            emailTextInputLayout!!.isErrorEnabled = false
        }
        if (usernameTextInputLayout != null) {
            usernameTextInputLayout!!.isErrorEnabled = false
        }
        if (passwordTextInputLayout != null) {
            passwordTextInputLayout!!.isErrorEnabled = false
        }
        if (confirmPasswordTextInputLayout != null) {
            confirmPasswordTextInputLayout!!.isErrorEnabled = false
        }
        if (phoneNumberET != null) {
            phoneNumberET!!.setErrorToShowOnTextInputLayout(null)
        }
    }

    /**
     * Forwards the event to the activation view so that it can update its own display.
     */
    override fun activationCodeHasBeenSent() {
        if (activationCodeView != null) activationCodeView!!.activationCodeHasBeenSend()

    }

    /**
     * The item is looked up in the menu saved by onCreateOptionsMenu. Before the menu exists, or
     * if the item is missing, nothing changes.
     */
    override fun showOptionsMenu(show: Boolean) {
        if (menu != null) {
            val menuItem = menu!!.findItem(R.id.profile_menu_action_show_options)
            if (menuItem != null) {
                menuItem.isVisible = show
            }
        }
    }

    override fun showToastMessage(s: String, lengthShort: Int) {
        ToastUtils.showNotification(context, s, lengthShort)
    }

    /**
     * Builds a stored e-hail record for the cached profile's customer id, with a null id. Every !!
     * conversion throws when the server field is null, so nothing is stored in that case.
     */
    override fun storeEhailProfile(eHailProfile: Ws_EhailProfile) {
        val profile = EHailProfile(
            null,
            AppState.getCurrentProfile(requireContext(), false).custId,
            eHailProfile.aarId!!.toInt(),
            eHailProfile.fare!!.toDouble(),
            eHailProfile.subsidizedRideUsed!!.toInt(),
            eHailProfile.maxSubsidizedAmount!!.toDouble(),
            eHailProfile.subsidizedRideRemain!!.toInt()
        )
        profiledEditorViewModel.storeEhailProfile(profile)
    }

    /**
     * Passed to showAgreementDialog. onOk receives the profile the user agreed for.
     */
    interface UserAgreementDialogListener {
        fun onOk(profile: Ws_Profile)
        fun onCancel()
    }

    /**
     * Each option becomes an input field titled with the option's title. The field goes into both
     * the list and the container, so its code later keys its text in getAdditionalSignUpOptions.
     */
    private fun addToSignUpOptionsContainer(option: Ws_SignUpOption) {
        val field = SignUpAdditionalField(
            requireContext(),
            option.code,
            option.title
        )
        additionalFields.add(field)
        optionsContainer?.addView(field)
    }

    companion object {

        private const val THIS_FIELD_CAN_NOT_BE_EMPTY = "This field can not be empty"
        @JvmField
        val TAG = ProfileEditorFragment::class.java.canonicalName
        /**
         * The bundle key's value is what stored arguments are read by. Changing it makes onAttach
         * fall back to NEW_PROFILE for bundles that were written with the old value.
         */
        const val PROFILE_MODE_STRING_IDENTIFIER = "PROFIEL_MODE_STRING_IDENTIFIER"
        const val PROFILE_ARGS_STRING_IDENTIFIER = "PROFILE_ARGS_STRING_IDENTIFIER"

        // Creates the fragment with the editor mode stored in its arguments.
        @JvmStatic
        fun getInstance(mode: ProfileEditorState): Observable<Fragment> {
            // Nothing is built until the Observable is subscribed, and each subscription builds a
            // new fragment. Only the mode is stored, and PROFILE_ARGS_STRING_IDENTIFIER is left
            // unset.
            return Observable.fromCallable {
                val fragment: Fragment = ProfileEditorFragment()
                val args = Bundle()
                args.putString(
                    PROFILE_MODE_STRING_IDENTIFIER, mode.toString()
                )
                fragment.arguments = args
                fragment
            }
        }
    }


    private val activationCodeViewListener: IActivationCodeView.ActivationCodeViewListener =
        object : IActivationCodeView.ActivationCodeViewListener {
            // The code is sent together with the cached profile, which may be null. Nothing is
            // sent when the fragment is detached.
            override fun onActivate(code: String) {
                if (this@ProfileEditorFragment.context != null) {
                    presenter!!.sendActivationCode(getCurrentProfile(), code)
                }
            }

            // Resending is delegated to the host's activation check. Nothing happens when the host
            // is not an IProfileActivity.
            override fun onResendCode() {
                if (this@ProfileEditorFragment.activity is IProfileActivity) {
                    val activity: IProfileActivity? =
                        this@ProfileEditorFragment.activity as IProfileActivity?
                    activity?.checkProfileActivation()
                }
            }

            // Reuses the fragment's own progress handling, so the form is hidden while the code is
            // being sent.
            override fun showProgressBar() {
                this@ProfileEditorFragment.showProgressBar("Sending Activation Code")
            }

            override fun hideProgressBar() {
                this@ProfileEditorFragment.hideProgressBar()
            }
        }

    /**
     * Requires an IProfileActivity host and a cached profile. Only then does it ask the presenter
     * to show the activation view.
     */
    private val activateProfileOnClickListener: View.OnClickListener =
        View.OnClickListener {
            if (activity !is IProfileActivity || getCurrentProfile() == null) {
                return@OnClickListener
            }
            presenter?.showProfileActivationView(true)
        }

    /**
     * Has the same preconditions as the activate button. Deletion first has to be confirmed in a
     * yes/no dialog, whose answer goes to DeleteProfileCallback.
     */
    private val deleteProfileButtonClickListener =
        View.OnClickListener {
            if (activity !is IProfileActivity || getCurrentProfile() == null) {
                return@OnClickListener
            }
            QuestionYesNoDlg(context).showButtonInCustomPosition(
                getString(R.string.delete_profile),
                getString(R.string.delete_profile_warning_desc),
                true,
                getString(R.string.yes_delete),
                getString(R.string.no_cancel),
                QuestionYesNoDlg.ButtonPosition.VERTICAL,
                DeleteProfileCallback(this)
            )
        }

    /**
     * Forwards to the presenter only while the fragment is attached.
     */
    private val cancelButtonOnClickListener =
        View.OnClickListener {
                if (context != null) {
                    presenter?.onCancelButtonClick()
            }

        }

    /**
     * Hides the keyboard before the presenter reads and validates the fields, so any error focus
     * and scrolling happen with the keyboard closed.
     */
    private val createUpdateButtonOnClickListener: View.OnClickListener =
        View.OnClickListener {
            if (context != null) {
                hideKeyboard()
                presenter?.createUpdateButtonClick()
            }
        }
}
