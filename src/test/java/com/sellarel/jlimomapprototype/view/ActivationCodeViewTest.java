/*
 * Checks that a four-digit code typed one digit per field into the activation code view is sent to
 * onActivate exactly once, as the whole code. Each setText goes to whichever field has focus, so
 * the test also relies on the view moving focus to the next field after each digit.
 */
package com.sellarel.jlimomapprototype.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivationCodeViewTest {

    @Test
    public void aCodeTypedDigitByDigitIsSentForActivation() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivationCodeView view = new ActivationCodeView(activity);
        // The view is attached as content so its fields can hold focus and findFocus can find
        // them.
        activity.setContentView(view);
        final List<String> activated = new ArrayList<>();
        view.setCallback(new IActivationCodeView.ActivationCodeViewListener() {
            @Override
            public void onActivate(String code) {
                activated.add(code);
            }

            @Override
            public void onResendCode() {
            }

            @Override
            public void showProgressBar() {
            }

            @Override
            public void hideProgressBar() {
            }
        });

        LinearLayout fields = view.findViewById(R.id.first_activation_tv_wrapper);
        // Focus starts on the first digit field, so the first digit goes there.
        fields.getChildAt(0).requestFocus();
        for (char digit : "4721".toCharArray()) {
            ((EditText) view.findFocus()).setText(String.valueOf(digit));
        }
        // Runs main-looper work due within the next 2 s, so anything the view posts with a delay
        // has run before the assertions.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(1, activated.size());
        assertEquals("4721", activated.get(0));
    }
}
