/*
 * Checks that ThankYouActivity finishes itself about five seconds after it is shown and not within
 * its first four seconds, waiting in real time and idling the main looper along the way.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellarel.jlimomapprototype.activity.jetpackcompose.activities.ThankYouActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThankYouActivityTest {

    /** The screen's close timer runs on the coroutines' own clock, so the test waits in real time. */
    @Test
    public void closesItselfFiveSecondsAfterShowing() throws InterruptedException {
        ThankYouActivity activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        long shown = System.currentTimeMillis();
        // The loop stops once the activity is finishing or after ten seconds, so a screen that
        // never closes fails the final assertion instead of hanging the test.
        while (!activity.isFinishing() && System.currentTimeMillis() - shown < 10_000) {
            // Each pass runs main-looper work that is due within the next 100 ms, so a finish
            // posted by the timer gets to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Only the first four seconds are checked, which leaves one second of slack before the
            // five-second close.
            if (System.currentTimeMillis() - shown < 4_000) {
                assertFalse(activity.isFinishing());
            }
            // Lets real time pass, because the timer counts wall-clock time and idling the looper
            // alone does not advance it.
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }
}
