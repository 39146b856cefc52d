/*
 * Robolectric tests of the login wizard shown by ProfileActivity, run against StubServer. Each
 * test starts the server, with "enablePhoneNumLogin" for the phone-code path, opens the activity,
 * fills in fields and clicks. It then polls until AppState's current profile has the expected
 * customer id. The server is stopped after every test, so each starts from its own state.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginWizardFragmentTest {

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Treated by the tests as signed in when above zero and as not signed in at or below zero.
     */
    private static int signedInCustId() {
        return AppState.getCurrentProfile(RuntimeEnvironment.getApplication(), false).getCustId();
    }

    private static ProfileActivity openLogin() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Idles the main looper so the wizard's fragment is in place before views are looked up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** With phone login on, the wizard signs in with the code the server texts to the number. */
    @Test
    public void signsInWithTheCodeTextedToThePhone() throws Exception {
        StubServer.start("enablePhoneNumLogin");
        // The profile is made on the server first, so its customer id is known for the final
        // check.
        int custId = StubServer.createProfile("+12125550123", null, false).getCustId();
        ProfileActivity activity = openLogin();

        ((EditText) activity.findViewById(R.id.phone_number_login_phone_et)).setText("+1 212 555 0123");
        activity.findViewById(R.id.phone_number_login_send_code_button).performClick();
        StubServer.waitFor(() -> StubServer.codeSentTo("+12125550123") != null);
        // Idles after the code is recorded so the screen that holds the code field is shown.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.phone_number_login_code_et)).setText(StubServer.codeSentTo("+12125550123"));
        activity.findViewById(R.id.phone_number_login_sign_in_button).performClick();

        StubServer.waitFor(() -> signedInCustId() == custId);
    }

    /** A number typed the national way, "(718) 555-0303", signs in to the customer who has it. */
    @Test
    public void signsInToTheCustomerOfANationalNumber() throws Exception {
        // No profile is created here; the test expects the stub to already hold a customer named
        // Maria with this number.
        StubServer.start("enablePhoneNumLogin");
        ProfileActivity activity = openLogin();

        ((EditText) activity.findViewById(R.id.phone_number_login_phone_et)).setText("(718) 555-0303");
        activity.findViewById(R.id.phone_number_login_send_code_button).performClick();
        // The code is looked up under ten digits, with no country prefix, while the number was
        // typed with brackets and a dash.
        StubServer.waitFor(() -> StubServer.codeSentTo("7185550303") != null);
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.phone_number_login_code_et)).setText(StubServer.codeSentTo("7185550303"));
        activity.findViewById(R.id.phone_number_login_sign_in_button).performClick();

        StubServer.waitFor(() -> signedInCustId() > 0);
        assertEquals("Maria", AppState.getCurrentProfile(RuntimeEnvironment.getApplication(), false).getNameFirst());
    }

    /** After the screen is recreated (a rotation) the wizard is back, and its username page signs in. */
    @Test
    public void signsInAfterTheScreenIsRecreated() throws Exception {
        StubServer.start();
        // recreate() destroys and rebuilds the activity the way a rotation does; the looper is
        // then idled by hand because openLogin is not used.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.fragment_username_Login_username_et)).setText("maria");
        ((EditText) activity.findViewById(R.id.fragment_username_Login_password_et)).setText("maria-0303");
        activity.findViewById(R.id.fragment_username_sign_in_button).performClick();

        StubServer.waitFor(() -> signedInCustId() > 0);
        assertEquals("Maria", AppState.getCurrentProfile(RuntimeEnvironment.getApplication(), false).getNameFirst());
    }

    /**
     * Only the password is filled in, so the username is empty.
     */
    @Test
    public void refusesAnEmptyUsername() throws Exception {
        StubServer.start();
        ProfileActivity activity = openLogin();
        ((EditText) activity.findViewById(R.id.fragment_username_Login_password_et)).setText("secret1");
        activity.findViewById(R.id.fragment_username_sign_in_button).performClick();

        TextInputLayout usernameLayout = activity.findViewById(R.id.text_input_user_name);
        // The error is checked right after the click, without idling, so it must be set at once.
        assertEquals("This field can not be empty", String.valueOf(usernameLayout.getError()));
        // The sleep and idle give any sign-in that had started time to finish, so the final check
        // would catch one sent in spite of the error.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(signedInCustId() <= 0);
    }
}
