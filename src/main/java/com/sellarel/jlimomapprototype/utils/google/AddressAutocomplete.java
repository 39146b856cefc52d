package com.sellarel.jlimomapprototype.utils.google;

import com.sellarel.jlimomapprototype.adapter.autocomplete.ItemFilter;
import com.sellarel.ws.obj.Ws_Address;

/**
 * Address autocomplete results.
 */
public class AddressAutocomplete {

    /**
     * One suggestion: a Google prediction (address text and place id) or a place from the
     * in-house places service (OSM id, with the full address when it came with details).
     */
    public static class GooglePlaceResult {
        public String address;
        public String googlePlaceId;
        /**
         * parseGoogleResponse sets only address and googlePlaceId; the other fields keep their
         * defaults there.
         */
        public String osmPlaceId;
        public Ws_Address osmAddress;
        public boolean details;
        public ItemFilter.FilterType filterType;
    }
}
