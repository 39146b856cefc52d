/*
 * Drives the profile screen under Robolectric against a stub backend. Each test creates and signs
 * in a profile, works the editor's views, waits until the app's stored profile shows the change,
 * then asks the stub's GetProfileInfo about the same custId to confirm the backend holds it too.
 * The stub is started before each test and stopped after it.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditorFragmentTest {

    /**
     * The profile made in setup; its custId keys every backend query the tests send.
     */
    private Ws_Profile profile;

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        profile = StubServer.createProfile("+12125550123", "ann@example.com", false);
        // Stored as the app's current profile before any test builds ProfileActivity, so the
        // screen has a signed-in profile to show.
        AppState.setCurrentProfile(RuntimeEnvironment.getApplication(), profile);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void savesAnEditedName() throws Exception {
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity activity = screen.get();
        // Runs posted main-thread work so the editor fields are filled before they are read.
        ShadowLooper.idleMainLooper();
        EditText firstName = activity.findViewById(R.id.fragment_profile_editor_first_name_et);
        assertEquals("Ann", firstName.getText().toString());

        // The action button is pressed before typing and again after the resume, and the test
        // expects the save only after the second press.
        activity.findViewById(R.id.fragment_profile_editor_action_button).performClick();
        firstName.setText("Anna");
        // the name typed outlasts the screen going to the background and back
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("Anna", firstName.getText().toString());
        activity.findViewById(R.id.fragment_profile_editor_action_button).performClick();

        // Polls the locally stored profile until it has the new name, so the backend check below
        // runs after the save went through.
        StubServer.waitFor(() -> "Anna".equals(AppState.getCurrentProfile(activity, false).getNameFirst()));
        JsonObject query = new JsonObject();
        query.addProperty("custId", profile.getCustId());
        // Reads the name back from the backend by custId, so the assertion covers the server's
        // copy as well as the local one.
        assertEquals("Anna", StubServer.rpc("GetProfileInfo", query).get("nameFirst").getAsString());
    }

    @Test
    public void theDefaultGratuityChosenIsSavedInTheProfile() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View gratuity = activity.findViewById(R.id.gratuity_view);
        assertEquals(View.VISIBLE, gratuity.getVisibility());
        RadioGroup options = gratuity.findViewById(R.id.ap_gratuity_radio_group);
        // 10%, 15%, 20%, Other: the company's 15% comes chosen.
        assertTrue(((RadioButton) options.getChildAt(1)).isChecked());

        // Child 2 is the 20% option in the order given above, so the stored value expected is 0.2.
        options.getChildAt(2).performClick();

        // Compared within 0.001 since the percentage is a double that need not equal 0.2 exactly.
        StubServer.waitFor(() -> Math.abs(AppState.getCurrentProfile(activity, false).getDefaultGratuityPct() - 0.2) < 0.001);
        JsonObject query = new JsonObject();
        query.addProperty("custId", profile.getCustId());
        assertEquals(0.2, StubServer.rpc("GetProfileInfo", query).get("defaultGratuityPct").getAsDouble(), 0.001);
    }

    /** Deleting the account signs the deleted profile out of the device. */
    @Test
    public void deletesTheAccountAndSignsOut() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_profile_editor_delete_profile_button).performClick();
        // The confirm button is found by its label within the latest dialog's view tree.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.yes_delete)).performClick();

        // A custId of zero or less is taken here as no profile signed in.
        StubServer.waitFor(() -> AppState.getCurrentProfile(activity, false).getCustId() <= 0);
        JsonObject query = new JsonObject();
        query.addProperty("custId", profile.getCustId());
        assertTrue(StubServer.rpc("GetProfileInfo", query).get("error").getAsString().contains("not found"));
    }

    /**
     * Depth-first search for the first Button whose text equals the given string, or null if none
     * does, in which case the caller's click throws a NullPointerException.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        // The condition checks for a ViewGroup each pass, so a leaf view skips the loop and the
        // method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
