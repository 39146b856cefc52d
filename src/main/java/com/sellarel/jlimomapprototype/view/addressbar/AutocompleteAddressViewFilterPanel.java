/*
 * Builds a row of three equal-width tabs: the first two switch the autocomplete filter between ALL
 * and AIRPORT, and the third asks the callback to open the map. The chosen filter lives in
 * filterType, which starts at ALL with the first tab marked. setFilterType keeps the two marks and
 * the callback in step with that field. Until a callback is set, clicks change only the marks, and
 * the map tab does nothing.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.content.Context;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.adapter.autocomplete.ItemFilter;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.MarkedButton;

/**
 * The tabs over the search results: all places, airports only, or back to choosing on the map.
 * The chosen tab is marked and reported to the callback.
 */
public class AutocompleteAddressViewFilterPanel extends LinearLayout {

    /**
     * Height of the panel in dp.
     */
    public static final int FILTER_VIEW_HEIGHT = 40;

    public interface FilterAddressAutocompleteViewInterface {
        void onAutocompleteFilterTypePicked(ItemFilter.FilterType filterType);

        void openMapClicked();
    }

    private final MarkedButton allButton;
    private final MarkedButton airportButton;
    private ItemFilter.FilterType filterType = ItemFilter.FilterType.ALL;
    private FilterAddressAutocompleteViewInterface callback;

    public AutocompleteAddressViewFilterPanel(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The 40 dp height is converted to pixels, and the cast drops any fraction.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2pixel(context, FILTER_VIEW_HEIGHT));
        int margin = (int) DisplayUtils.dp2pixel(context, 8);
        // An 8 dp margin goes on the left, top and right; the bottom gets none.
        params.setMargins(margin, margin, margin, 0);
        setLayoutParams(params);
        allButton = addTab("Addresses");
        allButton.setFirst(true);
        allButton.setOnClickListener(v -> setFilterType(ItemFilter.FilterType.ALL));
        airportButton = addTab("Airports");
        airportButton.setOnClickListener(v -> setFilterType(ItemFilter.FilterType.AIRPORT));
        MarkedButton mapButton = addTab("Map");
        mapButton.setLast(true);
        mapButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.openMapClicked();
            }
        });
        // The tab is marked directly because filterType already equals ALL here, so
        // setFilterType(ALL) would return early and leave every tab unmarked.
        allButton.setMarked(true);
    }

    private MarkedButton addTab(String title) {
        MarkedButton tab = new MarkedButton(getContext());
        tab.setTrText(title);
        tab.setAllCaps(false);
        // Width 0 with weight 1 makes the three tabs share the row equally.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    public void setCallback(FilterAddressAutocompleteViewInterface callback) {
        this.callback = callback;
    }

    public ItemFilter.FilterType getFilterType() {
        return filterType;
    }

    /**
     * Choosing the tab already chosen changes nothing.
     */
    public void setFilterType(ItemFilter.FilterType filterType) {
        if (this.filterType == filterType) {
            return;
        }
        this.filterType = filterType;
        // Any value other than AIRPORT marks the first tab, so exactly one of the two filter tabs
        // is marked; the map tab is never marked.
        allButton.setMarked(filterType != ItemFilter.FilterType.AIRPORT);
        airportButton.setMarked(filterType == ItemFilter.FilterType.AIRPORT);
        // The callback hears only real changes, because a repeated choice has already returned
        // above.
        if (callback != null) {
            callback.onAutocompleteFilterTypePicked(filterType);
        }
    }
}
