package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.Spinner;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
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
}
