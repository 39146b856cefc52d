package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.sellarel.jlimomapprototype.AppStart;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void choosingALanguageMakesItTheAppsLanguage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manager is made once per process: drop the one an earlier test's application made.
        Field manager = TranslatorFactory.class.getDeclaredField("translationManager");
        manager.setAccessible(true);
        manager.set(null, null);
        AppState.setInitParameters(context, new Ws_InitParam());
        Ws_Language spanish = new Ws_Language();
        spanish.setCode("ES");
        spanish.setName("Español");
        TranslatorFactory.getTranslationManager().updateTranslation(spanish, new ArrayList<>());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner languages = activity.findViewById(R.id.activity_setting_lang_spinner);
        assertEquals(2, languages.getCount());

        languages.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("ES", AppState.getCurrentLangCode(context));

        languages.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("EN", AppState.getCurrentLangCode(context));
    }

    /** The languages and translations come from the backend stand-in, fetched at the start. */
    @Test
    public void aLanguageChosenInSettingsShowsOnTheMapScreenFromTheNextScreenOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field manager = TranslatorFactory.class.getDeclaredField("translationManager");
        manager.setAccessible(true);
        manager.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StubServer.start();
        try {
            ReservationActivity map = (ReservationActivity) AppStart.start();
            StubServer.waitFor(() -> TranslatorFactory.getTranslationManager().getLanguageList().size() == 2);
            ((NavigationView) map.findViewById(R.id.reservation_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_settings, 0);
            Intent settingsIntent = shadowOf(map).getNextStartedActivity();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
            Spinner languages = settings.findViewById(R.id.activity_setting_lang_spinner);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < languages.getCount(); i++) {
                names.add(((Ws_Language) languages.getItemAtPosition(i)).getName());
            }
            assertEquals("[English, Español, Русский]", names.toString());

            languages.setSelection(names.indexOf("Español"));
            ShadowLooper.idleMainLooper();
            settings.finish();

            ReservationActivity next = Robolectric.buildActivity(ReservationActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            List<String> texts = new ArrayList<>();
            collectTexts(next.getWindow().getDecorView(), texts);
            assertTrue(texts.toString(), texts.contains("Pedir un coche"));
        } finally {
            StubServer.stop();
        }
    }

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
