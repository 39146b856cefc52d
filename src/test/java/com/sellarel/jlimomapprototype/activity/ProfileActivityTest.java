package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.fragment.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.InitParamUtil;
import com.sellarel.stub.BackendStub;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start(0);
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        BackendStub.stop();
    }

    /** A screen that needs a profile asks for one; signing in with username and password answers it. */
    @Test
    public void signInThroughTheLoginWizardAnswersTheCaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Ws_Profile profile = StubServer.signUp(context, "+15555550144");
        boolean[] saved = new boolean[1];
        ProfileUtils.saveUsernamePassword(context, profile, "ann", "secret1", null, new ProfileUtils.SaveUsernamePasswordCallback() {
            @Override
            public void onSuccess(String serverMessage) {
                saved[0] = true;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> saved[0]);
        AppState.logoutFromProfile(context, profile);

        Bundle args = new Bundle();
        args.putBoolean(ProfileActivity.CHECK_PROFILE_CALLER, true);
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("ARGS", args);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.fragment_username_Login_username_et)).setText("ann");
        activity.findViewById(R.id.fragment_username_sign_in_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("an empty password is refused", activity.isFinishing());

        ((EditText) activity.findViewById(R.id.fragment_username_Login_password_et)).setText("secret1");
        activity.findViewById(R.id.fragment_username_sign_in_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(profile.getCustId(), AppState.getCurrentProfile(context, false).getCustId());
    }

    @Test
    public void backFromTheLoginWizardLeavesWithoutAProfile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppState.getCurrentProfile(context, true);
        boolean[] loaded = new boolean[1];
        new InitParamUtil().getInitParam(context, state -> {
            loaded[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> loaded[0]);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
