/*
 * Robolectric tests that drive ProfileActivity through its sign-in paths: username and password in
 * the login wizard, leaving the wizard with Back, the Facebook button, an Apple id_token, and a
 * Google account that leads to profile creation. The class setup starts BackendStub once and
 * points the app's server URL property at it, so network calls from every test in the class reach
 * that backend and share whatever state earlier tests left there. Several tests first create a
 * profile on the server with StubServer.signUp and then sign out of it, so the activity opens with
 * no current profile and must find it again through the credentials or the connected account.
 */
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
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.activity.profile.v1.AppleAccessTokenCallback;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test, so the base URL exists when the system property below is set.
        BackendStub.start(0);
        // Set before any activity is built, so requests made by the app during these tests go to
        // this backend.
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after all tests, so the tests share one backend for the whole class.
        BackendStub.stop();
    }

    /** A screen that needs a profile asks for one; signing in with username and password answers it. */
    @Test
    public void signInThroughTheLoginWizardAnswersTheCaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Ws_Profile profile = StubServer.signUp(context, "+15555550144");
        // A one-element array lets the anonymous callback set a flag that the test thread reads,
        // because a plain local boolean could not be assigned from inside the callback.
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
        // The save finishes asynchronously, so the test polls until onSuccess has set the flag
        // before it signs out.
        waitFor(() -> saved[0]);
        // Signing out after saving the credentials leaves the device with no current profile, so
        // the activity has to sign in with "ann" and "secret1" to get one.
        AppState.logoutFromProfile(context, profile);

        Bundle args = new Bundle();
        // CHECK_PROFILE_CALLER marks the activity as opened by a screen that needs a profile, and
        // that is why a successful sign-in is expected to finish it with RESULT_OK.
        args.putBoolean(ProfileActivity.CHECK_PROFILE_CALLER, true);
        // The flag travels inside a Bundle under the "ARGS" extra, not as a top-level extra.
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("ARGS", args);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Runs the work posted during setup so that the login wizard's fields exist before they
        // are looked up.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.fragment_username_Login_username_et)).setText("ann");
        activity.findViewById(R.id.fragment_username_sign_in_button).performClick();
        ShadowLooper.idleMainLooper();
        // With a username but an empty password the click must not finish the activity.
        assertFalse("an empty password is refused", activity.isFinishing());

        ((EditText) activity.findViewById(R.id.fragment_username_Login_password_et)).setText("secret1");
        activity.findViewById(R.id.fragment_username_sign_in_button).performClick();
        // Sign-in goes to the server and back, so the test polls until the activity is finishing
        // instead of checking right away.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The current profile must be the one created above, compared by custId.
        assertEquals(profile.getCustId(), AppState.getCurrentProfile(context, false).getCustId());
    }

    @Test
    public void backFromTheLoginWizardLeavesWithoutAProfile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppState.getCurrentProfile(context, true);
        boolean[] loaded = new boolean[1];
        // Init parameters are fetched before the activity opens; the lambda returns
        // kotlin.Unit.INSTANCE because the callback is a Kotlin function type, and the flag tells
        // the test when it has run.
        new InitParamUtil().getInitParam(context, state -> {
            loaded[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> loaded[0]);
        // No extras are given here, so this activity was not opened as a caller's profile check.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Back on the login wizard finishes the activity with RESULT_CANCELED and sets no profile.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** With Facebook login on, the profile screen opens and its Facebook button starts the SDK's login. */
    @Test
    public void theFacebookButtonStartsTheSdksLogin() throws Exception {
        // Started with mobileShowFacebookLogin so that the profile screen shows the Facebook
        // button.
        StubServer.start("mobileShowFacebookLogin");
        // a phone starts the manifest's providers with the app; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sellarel.jlimomapprototype.FacebookInitProvider");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The button is found by its tag rather than by an id.
        activity.getWindow().getDecorView().findViewWithTag("FACEBOOK-BUTTON-TAG").performClick();
        // Robolectric records the started intent instead of launching it, so the test checks which
        // activity the SDK asked for.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
    }

    /** Apple's id_token is a JWT, its payload URL-safe Base64: its subject signs in the profile connected to it. */
    @Test
    public void signInWithAppleSignsInTheConnectedProfile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Ws_Profile profile = StubServer.signUp(context, "+15555550166");
        // The sub value is the Apple subject that the server links to the profile.
        String claims = "{\"iss\":\"https://appleid.apple.com\",\"sub\":\"001234.5f2e9a7c.0917\",\"nonce\":\"u~x\"}";
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        // Guards the test's purpose: the payload must hold '-' or '_', characters that only the
        // URL-safe alphabet uses, so reading it as standard Base64 would not give these claims
        // back.
        assertTrue(payload, payload.contains("-") || payload.contains("_"));
        // A JWT is three dot-separated parts; only the middle one, the payload built above,
        // carries the subject, and the first and last parts are fixed literals.
        String idToken = "eyJhbGciOiJSUzI1NiJ9." + payload + ".c2lnbmF0dXJl";
        JsonObject connect = new JsonObject();
        connect.addProperty("custId", profile.getCustId());
        connect.addProperty("provider", "APPLE");
        connect.addProperty("token", idToken);
        // Connects this id_token's subject to the profile on the server, as an earlier Apple
        // sign-in would have done.
        StubServer.rpc("ProfileConnectOAuth", connect);
        // Signing out makes the later sign-in find the profile only through the Apple subject.
        AppState.logoutFromProfile(context, profile);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The request is never sent; Response.Builder needs one, and it stands for the call to
        // Apple's token endpoint.
        Request request = new Request.Builder().url("https://appleid.apple.com/auth/token").build();
        // The token response carries the same id_token that was connected above.
        String tokens = "{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"expires_in\":3600,\"id_token\":\"" + idToken + "\"}";
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(tokens, MediaType.get("application/json"))).build();
        // Calls the callback directly with the built response, so no network call to Apple
        // happens; the Call object is only passed along and never executed.
        new AppleAccessTokenCallback(activity, "ann@example.com").onResponse(new OkHttpClient().newCall(request), response);
        // The callback's sign-in is asynchronous, so the test polls until the current profile has
        // the connected profile's custId.
        waitFor(() -> AppState.getCurrentProfile(context, false) != null
                && AppState.getCurrentProfile(context, false).getCustId() == profile.getCustId());
    }

    /** The login page's Google button, answered as Google's own sign-in screen answers, for the account with this id. */
    private static void signInWithGoogle(ProfileActivity activity, String googleId) throws Exception {
        // Clicking the Google button starts Google's sign-in for a result, which Robolectric
        // records rather than launches.
        activity.getWindow().getDecorView().findViewWithTag("GOOGLE-BUTTON-TAG").performClick();
        // The recorded intent is kept so the reply below can be matched to it.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // expirationTime is in seconds since the epoch; the current time in milliseconds divided
        // by 1000, plus 3600, puts expiry one hour ahead so the account is not already expired.
        long expires = System.currentTimeMillis() / 1000 + 3600;
        // zab builds the account from this JSON, with googleId used for both id fields.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"" + googleId + "\",\"email\":\"ann@gmail.example\",\"expirationTime\":\""
                + expires + "\",\"obfuscatedIdentifier\":\"" + googleId + "\",\"grantedScopes\":[\"email\"]}");
        // Delivers RESULT_OK with the account under the googleSignInAccount extra, as the reply to
        // the recorded intent.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    /**
     * A Google account that no profile has leads to the create page; the profile made there gets the
     * Google account, which signs it in again after signing out.
     */
    @Test
    public void aGoogleAccountConnectsTheProfileCreatedForIt() throws Exception {
        StubServer.start();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        signInWithGoogle(activity, "g-4711");
        // The profile editor appears only when no profile on the server has this Google account,
        // so waiting for its first-name field confirms that path.
        StubServer.waitFor(() -> activity.findViewById(R.id.fragment_profile_editor_first_name_et) != null);

        ((EditText) activity.findViewById(R.id.fragment_profile_editor_first_name_et)).setText("Ann");
        ((EditText) activity.findViewById(R.id.fragment_profile_editor_last_name_et)).setText("Lee");
        ((EditText) activity.findViewById(R.id.phone_number_view_et)).setText("+12125550177");
        ((EditText) activity.findViewById(R.id.fragment_profile_editor_email_et)).setText("ann@gmail.example");
        ((EditText) activity.findViewById(R.id.fragment_profile_editor_username_et)).setText("ann.g");
        ((EditText) activity.findViewById(R.id.fragment_profile_editor_password_et)).setText("secret1");
        ((EditText) activity.findViewById(R.id.fragment_profile_editor_confirm_passwork_et)).setText("secret1");
        // Submitting creates the profile and connects the Google account to it; both finish
        // asynchronously.
        activity.findViewById(R.id.fragment_profile_editor_action_button).performClick();
        // The toast text is the sign that the connection step finished.
        StubServer.waitFor(() -> "Connected to your profile".equals(ShadowToast.getTextOfLatestToast()));
        // Kept so that signing in again can be checked against the same profile.
        int custId = AppState.getCurrentProfile(activity, false).getCustId();

        // The options menu opens a list dialog, and the latest dialog is the one to click in.
        shadowOf(activity).clickMenuItem(R.id.profile_menu_action_show_options);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 1, 1); // Sign out
        // The Google button shows again once signing out has brought back the login page.
        StubServer.waitFor(() -> activity.getWindow().getDecorView().findViewWithTag("GOOGLE-BUTTON-TAG") != null);
        // The same Google id as before, so only the connection made above can sign it in again.
        signInWithGoogle(activity, "g-4711");
        // Signing in again must select the profile created above, matched by custId.
        StubServer.waitFor(() -> AppState.getCurrentProfile(activity, false).getCustId() == custId);
    }
}
