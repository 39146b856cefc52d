/*
 * Robolectric tests of SettingsActivity: the language spinner sets the app's language code, a
 * charge account switch is checked with a PIN entered in a dialog, and a language chosen in
 * settings shows on the next map screen. Before each test the static translation manager in
 * TranslatorFactory is cleared by reflection, so each test gets the languages it sets up itself,
 * and after each test the StubServer is stopped. The first test needs no server: it sets init
 * parameters and adds a language to the translation manager directly.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.fragment.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.sellarel.jlimomapprototype.AppStart;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_Language;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void choosingALanguageMakesItTheAppsLanguage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Empty init parameters are enough for SettingsActivity to open without a server.
        AppState.setInitParameters(context, new Ws_InitParam());
        Ws_Language spanish = new Ws_Language();
        spanish.setCode("ES");
        spanish.setName("Español");
        // Adds Spanish with no translations, so the spinner shows English plus Spanish, the two
        // entries counted below.
        TranslatorFactory.getTranslationManager().updateTranslation(spanish, new ArrayList<>());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner languages = activity.findViewById(R.id.activity_setting_lang_spinner);
        assertEquals(2, languages.getCount());

        // Position 1 is Spanish; idling the main looper lets the spinner's selection listener run
        // before the language code is read.
        languages.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("ES", AppState.getCurrentLangCode(context));

        // Position 0 is English, whose code is "EN".
        languages.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("EN", AppState.getCurrentLangCode(context));
    }

    /** The translation manager is made once per process: drop the one an earlier test's application made. */
    @Before
    public void dropTranslationManager() throws Exception {
        // TranslatorFactory has no reset method, so its private static field is set through
        // reflection.
        Field manager = TranslatorFactory.class.getDeclaredField("translationManager");
        manager.setAccessible(true);
        // A static field takes null as its instance; after this the manager is no longer the one
        // an earlier test's application made.
        manager.set(null, null);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** The charge account is checked with the PIN that the dialog asks for; a wrong one leaves the switch off. */
    @Test
    public void theChargeAccountIsCheckedWithItsPin() throws Exception {
        // Started with "legend", which the PIN checks below depend on.
        StubServer.start("legend");
        Context context = RuntimeEnvironment.getApplication();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch chargeAccount = activity.findViewById(R.id.activity_setting_charge_account_user_switch);

        // Checking the switch opens the account dialog that enterAccount fills in.
        chargeAccount.setChecked(true);
        // Account 1001 with PIN 1234 is refused: the switch turns itself back off and the toast
        // reads "Error".
        enterAccount("1001", "1234");
        waitFor(() -> !chargeAccount.isChecked());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        chargeAccount.setChecked(true);
        // With PIN 4321 the account is accepted: the details panel shows the account id and the
        // PIN is kept on the device.
        enterAccount("1001", "4321");
        waitFor(() -> activity.findViewById(R.id.activity_setting_charge_account_details).getVisibility() == View.VISIBLE);
        assertEquals("1001", ((TextView) activity.findViewById(R.id.activity_setting_charge_account_account_id_tv)).getText().toString());
        assertEquals("4321", DeviceUtils.getAccount(context).password);
    }

    /**
     * Fills in the most recent alert dialog, whose view is a LinearLayout with the account field
     * at index 0 and the PIN field at index 1, and presses its positive button.
     */
    private static void enterAccount(String account, String pin) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout body = (LinearLayout) shadowOf(dialog).getView();
        EditText pinField = (EditText) body.getChildAt(1);
        // The hint check fails fast if the two fields change order, instead of typing the PIN into
        // the account field.
        assertEquals("PIN", pinField.getHint().toString());
        ((EditText) body.getChildAt(0)).setText(account);
        pinField.setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts before the dialog state is checked.
        ShadowLooper.idleMainLooper();
        // The dialog closes after the click whether the PIN is accepted or refused.
        assertFalse(dialog.isShowing());
    }

    /** The languages and translations come from the backend stand-in, fetched at the start. */
    @Test
    public void aLanguageChosenInSettingsShowsOnTheMapScreenFromTheNextScreenOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Granting the notification permission keeps the start from opening the permission screen
        // ahead of the map screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StubServer.start();
        // AppStart.start returns the first screen, which here is the map screen.
        ReservationActivity map = (ReservationActivity) AppStart.start();
        // Languages are fetched from the server at the start, so the test polls until the
        // translation manager holds two; the spinner shows English in front of them, three entries
        // in all.
        StubServer.waitFor(() -> TranslatorFactory.getTranslationManager().getLanguageList().size() == 2);
        ((NavigationView) map.findViewById(R.id.reservation_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_settings, 0);
        // The Settings intent is only recorded, so the activity is built from it by hand.
        Intent settingsIntent = shadowOf(map).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        Spinner languages = settings.findViewById(R.id.activity_setting_lang_spinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < languages.getCount(); i++) {
            names.add(((Ws_Language) languages.getItemAtPosition(i)).getName());
        }
        // English first, then the stand-in's languages in the order they were kept
        List<String> kept = new ArrayList<>(names.subList(1, names.size()));
        // Sorting makes the assertion independent of the order in which the fetched languages were
        // kept.
        Collections.sort(kept);
        assertEquals("English", names.get(0));
        assertEquals("[Español, Русский]", kept.toString());

        // Picks Spanish by name, because its position depends on that order.
        languages.setSelection(names.indexOf("Español"));
        ShadowLooper.idleMainLooper();
        settings.finish();

        // A new map screen built after the choice must already show Spanish text, because the
        // language applies from the next screen on.
        ReservationActivity next = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        collectTexts(next.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Pedir un coche"));
    }

    /**
     * Walks the view tree depth-first, adding a view's text before its children's, so every
     * TextView, including subclasses such as Button, is included.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
