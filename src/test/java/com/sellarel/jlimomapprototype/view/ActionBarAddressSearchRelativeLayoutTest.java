/*
 * Checks that clicking the airport button on the address search bar switches it from address to
 * airport mode and tells the listener exactly once, asking for the search text to be cleared.
 */
package com.sellarel.jlimomapprototype.view;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.SearchMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionBarAddressSearchRelativeLayoutTest {

    @Test
    public void theAirportButtonSwitchesTheSearchToAirports() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActionBarAddressSearchRelativeLayout bar = new ActionBarAddressSearchRelativeLayout(activity);
        final List<String> modes = new ArrayList<>();
        bar.setListener(new ActionBarAddressSearchRelativeLayout.SimpleListener() {
            @Override
            public void onSearchModeChanged(SearchMode searchMode, boolean cleanTextString) {
                // Records each mode change as its name, adding " cleared" when the bar asks for
                // the text to be cleared, so the whole call history can be compared as one string.
                modes.add(searchMode + (cleanTextString ? " cleared" : ""));
            }
        });
        // A new bar starts in address mode.
        assertEquals(SearchMode.ADDRESS, bar.getSearchMode());

        bar.findViewById(R.id.ab_addr_search_airport_btn).performClick();

        assertEquals(SearchMode.AIRPORT, bar.getSearchMode());
        // A single entry shows that the click fired one change, and that it cleared the text.
        assertEquals("[AIRPORT cleared]", modes.toString());
    }
}
