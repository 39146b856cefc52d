/*
 * Checks that the map view model answers whether the cash popup was already shown for a job,
 * recording each job id the first time it is asked about.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReservationMapViewModelTest {

    @Test
    public void cashPopupShowsOncePerJobAndNeverCountsUnsavedJobs() {
        ReservationMapViewModel model = new ReservationMapViewModel();
        assertFalse(model.showedCashPopupBefore(42));
        assertTrue(model.showedCashPopupBefore(42));
        assertFalse(model.showedCashPopupBefore(7));
        // Zero and negative ids answer false even when asked twice, so they are never recorded as
        // shown.
        assertFalse(model.showedCashPopupBefore(0));
        assertFalse(model.showedCashPopupBefore(0));
        assertFalse(model.showedCashPopupBefore(-3));
        assertFalse(model.showedCashPopupBefore(-3));
    }
}
