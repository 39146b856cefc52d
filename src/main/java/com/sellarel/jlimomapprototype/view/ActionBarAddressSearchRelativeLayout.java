/*
 * Action bar for address search that switches between address and airport modes with two buttons,
 * of which only the active one is marked, and forwards back presses. Button clicks go through one
 * shared click listener, which calls setSearchMode; that updates the stored mode, re-marks the
 * buttons and then notifies the listener. A no-op listener stands in until a real one is set, so
 * callbacks need no null check.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.SearchMode;

public class ActionBarAddressSearchRelativeLayout extends RelativeLayout {

    /**
     * Receives mode changes, with a flag saying whether search text should be cleared, and
     * back-button presses.
     */
    public interface Listener {
        void onSearchModeChanged(SearchMode searchMode, boolean cleanTextString);

        void onBackBtn();
    }

    /**
     * Empty implementation, so a subclass can override only the callbacks it needs.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void onSearchModeChanged(SearchMode searchMode, boolean cleanTextString) {

        }

        @Override
        public void onBackBtn() {

        }

    }

    private IconButton backBtn;
    private MarkedButton searchBtn;
    private MarkedButton airportBtn;
    private SearchMode searchMode = SearchMode.ADDRESS;
    private static final Listener DEFAULT_LISTENER = new SimpleListener();
    private Listener listener = DEFAULT_LISTENER;

    public ActionBarAddressSearchRelativeLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarAddressSearchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarAddressSearchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts with the address button marked to match the ADDRESS default, without notifying the
     * listener.
     */
    private void init() {
        RelativeLayout wrapper = (RelativeLayout) ((LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.action_bar_address_search_full_layout, this);
        backBtn = (IconButton) wrapper.findViewById(R.id.ab_addr_search_back_btn);
        backBtn.setIcon("ic_back.png");
        searchBtn = (MarkedButton) wrapper.findViewById(R.id.ab_addr_search_search_btn);
        airportBtn = (MarkedButton) wrapper.findViewById(R.id.ab_addr_search_airport_btn);

        searchBtn.setOnClickListener(actionBarBtnListener);
        searchBtn.setMarked(true);

        airportBtn.setOnClickListener(actionBarBtnListener);

        backBtn.setOnClickListener(actionBarBtnListener);

        searchBtn.setFirst(true);
        airportBtn.setLast(true);

    }

    /**
     * Dispatches by view id. Both mode buttons request clearing the search text.
     */
    private View.OnClickListener actionBarBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ab_addr_search_back_btn) {
                listener.onBackBtn();
            } else if (id == R.id.ab_addr_search_airport_btn) {
                ActionBarAddressSearchRelativeLayout.this.setSearchMode(SearchMode.AIRPORT, true);
            } else if (id == R.id.ab_addr_search_search_btn) {
                ActionBarAddressSearchRelativeLayout.this.setSearchMode(SearchMode.ADDRESS, true);
            }
        }
    };

    public SearchMode getSearchMode() {
        return searchMode;
    }

    /**
     * Updates the button marks first, then notifies the listener, even when the mode is unchanged.
     */
    public void setSearchMode(SearchMode searchMode, boolean clearSearchData) {
        this.searchMode = searchMode;
        updateButtons();
        listener.onSearchModeChanged(searchMode, clearSearchData);
    }

    private void updateButtons() {
        searchBtn.setMarked(searchMode == SearchMode.ADDRESS);
        airportBtn.setMarked(searchMode == SearchMode.AIRPORT);
    }

    /**
     * Passing null restores the no-op listener.
     */
    public void setListener(Listener listener) {
        this.listener = listener != null ? listener : DEFAULT_LISTENER;
    }



}
