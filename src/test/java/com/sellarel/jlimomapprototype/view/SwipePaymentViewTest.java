/*
 * Checks that a payment row's set-default button stays hidden until the action panel opens, and
 * that clicking it reports SET_DEFAULT with the row position that was given to setData.
 */
package com.sellarel.jlimomapprototype.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipePaymentViewTest {

    @Test
    public void aCardSwipedOpenCanBeMadeTheDefaultPayment() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SwipePaymentView view = new SwipePaymentView(activity);
        final List<String> actions = new ArrayList<>();
        view.setSwipePaymentViewListener(new SwipePaymentView.SwipePaymentViewListener() {
            @Override
            public void onActionButtonClicked(SwipePaymentView v, SwipePaymentView.SwipeButtonType type, int position) {
                // Logs type@position, so the expected string pins down both the action and the
                // row.
                actions.add(type + "@" + position);
            }

            @Override
            public void onSwipeViewClicked(SwipePaymentView v, int position) {
            }
        });
        PaymentObj card = new PaymentObj();
        card.setPaymentType("VI");
        card.setDisplayStr("VISA ...1111");
        // Position 3 is the value the listener must get back when the button is clicked.
        view.setData(card, 3, false);

        View setDefault = view.findViewById(R.id.swipe_set_default);
        assertEquals(View.GONE, setDefault.getVisibility());
        view.showActionPanel();
        // showActionPanel is what makes the button visible; before that call it is GONE.
        assertEquals(View.VISIBLE, setDefault.getVisibility());
        setDefault.performClick();

        assertEquals("[SET_DEFAULT@3]", actions.toString());
    }
}
