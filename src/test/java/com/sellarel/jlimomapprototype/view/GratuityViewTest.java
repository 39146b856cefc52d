/*
 * Checks that the gratuity view selects the saved value 15 among the presets 10, 15 and 20 and
 * reports that change as not made by the user. It also checks that clicking another option reports
 * 20 as chosen by the user.
 */
package com.sellarel.jlimomapprototype.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.ws.obj.Ws_InitParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GratuityViewTest {

    @Test
    public void theSavedGratuityIsPreselectedAndAnotherChoiceIsTheUsers() {
        Context context = RuntimeEnvironment.getApplication();
        // Stores default init parameters in AppState before the view is built.
        AppState.setInitParameters(context, new Ws_InitParam());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GratuityView view = new GratuityView(activity);
        final List<String> changes = new ArrayList<>();

        view.setUpUIElementsValueAndCallback(true, new int[]{10, 15, 20}, 15,
                (value, byUser) -> changes.add(value + (byUser ? " by user" : "")));
        RadioGroup options = view.findViewById(R.id.ap_gratuity_radio_group);
        // One button per preset, then "Other".
        assertEquals(4, options.getChildCount());
        // Child 2 is the 20 button: index 0 is 10, index 1 is 15 and index 3 is Other.
        options.getChildAt(2).performClick();

        assertEquals("[15, 20 by user]", changes.toString());
    }
}
