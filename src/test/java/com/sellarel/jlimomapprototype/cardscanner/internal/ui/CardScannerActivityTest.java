/*
 * Tests the manual card entry dialog that CardScannerActivity shows once it is set up: a number
 * without an expiry is refused with the error text shown, and a complete entry finishes the
 * activity with RESULT_OK and the card's number, expiry month, expiry year and CVV as result
 * extras.
 */
package com.sellarel.jlimomapprototype.cardscanner.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.cardscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardScannerActivityTest {

    @Test
    public void aCardEnteredByHandGoesBackToTheCallerAndAnIncompleteOneIsRefused() {
        CardScannerActivity activity = Robolectric.buildActivity(CardScannerActivity.class).setup().get();
        // The entry dialog is the most recent one shown after setup.
        Dialog entry = ShadowDialog.getLatestDialog();

        ((EditText) entry.findViewById(R.id.manual_pan)).setText("4111 1111 1111 1111");
        // With no expiry the submit is refused: the activity stays open and the error text becomes
        // visible.
        entry.findViewById(R.id.manual_submit).performClick();
        assertFalse("no expiry given", activity.isFinishing());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.manual_error_text).getVisibility());

        ((EditText) entry.findViewById(R.id.manual_expiry)).setText("07/29");
        ((EditText) entry.findViewById(R.id.manual_cvv)).setText("123");
        entry.findViewById(R.id.manual_submit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent card = shadowOf(activity).getResultIntent();
        // The number comes back with its spaces removed, so "4111 1111 1111 1111" becomes sixteen
        // digits.
        assertEquals("4111111111111111", card.getStringExtra("card_pan"));
        // "07/29" is split at the slash into month "07" and year "29", and the year keeps its two
        // digits.
        assertEquals("07", card.getStringExtra("card_exp_month"));
        assertEquals("29", card.getStringExtra("card_exp_year"));
        assertEquals("123", card.getStringExtra("card_cvv"));
    }
}
