package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import com.sellarel.ws.obj.Ws_Address;

/**
 * The web address search page and the presenter that turns the chosen place into an address.
 */
public interface AutocompleteWebContract {

    interface View {
        /**
         * Null when the place could not be read.
         */
        void onAddressSelected(Ws_Address address);
    }

    interface Presenter {
        /**
         * Called from the page's own onResume and onPause.
         */
        void onResume();

        void onPause();

        /**
         * True when the presenter used the back press.
         */
        boolean onBackButtonPressed();

        /**
         * placeJson is the place the page reports, in the Places API's JSON.
         */
        void onAddressSelected(String placeJson);
    }
}
