/*
 * Holds one autocomplete suggestion whose kind is fixed at construction through the final
 * filterType. Alongside it sits whatever payload that kind uses: an address string, a Google or
 * OSM place id, an OSM or recent address, airport info, display text and search options. Each
 * constructor fills only the fields for its kind and leaves the rest null or false. ItemFilter
 * reads the matching field for each kind when it picks the text to match.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

public class SearchAdapterItemWrapper {

    /**
     * Fixed after construction; it decides which field ItemFilter matches on and which filter
     * modes can show the item.
     */
    private final ItemFilter.FilterType filterType;

    /**
     * Holds recent addresses, and also the saved addresses that ItemFilter wraps with kind STORED.
     */
    private Ws_Address recentAddress;

    private String addrString;
    private String googlePlaceId;
    private String osmPlaceId;
    private Ws_Address osmAddress;

    private String displayString;

    /**
     * Compared as-is for STORED items, so ItemFilter passes it already lowercased to meet the
     * lowercase query.
     */
    private String searchOptions;
    private boolean fromLsApi;
    private boolean isAirport;
    private Ws_AirportInfo airportInfo;

    public SearchAdapterItemWrapper(Ws_Address osmAddress, String addrString, String osmPlaceId,
                                    ItemFilter.FilterType filterType) {
        this.filterType = filterType;
        this.osmAddress = osmAddress;
        this.addrString = addrString;
        this.osmPlaceId = osmPlaceId;
    }

    public String getSearchOptions() {
        return searchOptions;
    }

    public void setSearchOptions(String searchOptions) {
        this.searchOptions = searchOptions;
    }


    /**
     * Google suggestions have kind ALL. A non-blank place id makes fromGoogle true, which keeps
     * the item in ALL mode for any non-empty query.
     */
    public SearchAdapterItemWrapper(String addrString, String ggPlaceId) {
        this.addrString = addrString;
        setGooglePlaceId(ggPlaceId);
        filterType = ItemFilter.FilterType.ALL;
    }

    /**
     * Airport suggestions leave addrString null; ItemFilter matches them on code and name instead.
     */
    public SearchAdapterItemWrapper(Ws_AirportInfo airportInfo) {
        this.airportInfo = airportInfo;
        filterType = ItemFilter.FilterType.AIRPORT;
    }

    /**
     * Recent suggestions carry only recentAddress, which ItemFilter dereferences when matching
     * them.
     */
    public SearchAdapterItemWrapper(Ws_Address recentAddress) {
        this.recentAddress = recentAddress;
        filterType = ItemFilter.FilterType.RECENT;
    }
    public SearchAdapterItemWrapper(Ws_Address recentAddress, ItemFilter.FilterType filterType,
                                    String addrString, String displayString, String searchOptions) {
        this.recentAddress = recentAddress;
        this.filterType = filterType;
        this.addrString = addrString;
        this.displayString=displayString;
        this.searchOptions=searchOptions;
    }
    /**
     * Same as the previous constructor, but also records whether the address is an airport.
     */
    public SearchAdapterItemWrapper(Ws_Address recentAddress, ItemFilter.FilterType filterType,
                                    String addrString, String displayString, String searchOptions
            ,boolean isAirport) {
        this.recentAddress = recentAddress;
        this.filterType = filterType;
        this.addrString = addrString;
        this.displayString=displayString;
        this.searchOptions=searchOptions;
        this.isAirport=isAirport;
    }

    /**
     * The caller chooses the kind; no Google place id is set, so fromGoogle stays false.
     */
    public SearchAdapterItemWrapper(String str, String osmPlaceId, ItemFilter.FilterType type) {
        this.addrString = str;
        this.osmPlaceId = osmPlaceId;
        filterType = type;
    }

    public ItemFilter.FilterType getFilterType() {
        return filterType;
    }


    public Ws_AirportInfo getAirportInfo() {
        return airportInfo;
    }

    public void setAirportInfo(Ws_AirportInfo airportInfo) {
        this.airportInfo = airportInfo;
    }

    public Ws_Address getRecentAddress() {
        return recentAddress;
    }

    public void setRecentAddress(Ws_Address recentAddress) {
        this.recentAddress = recentAddress;
    }

    public String getAddrString() {
        return addrString;
    }

    public void setAddrString(String addrString) {
        this.addrString = addrString;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    public String getOsmPlaceId() {
        return osmPlaceId;
    }

    public void setOsmPlaceId(String osmPlaceId) {
        this.osmPlaceId = osmPlaceId;
    }

    public Ws_Address getOsmAddress() {
        return osmAddress;
    }

    public void setOsmAddress(Ws_Address osmAddress) {
        this.osmAddress = osmAddress;
    }

    /**
     * A place id of only spaces counts as not from Google: "  " gives false.
     */
    public boolean fromGoogle() {
        return googlePlaceId != null && !googlePlaceId.trim().isEmpty();
    }

    public boolean fromLsApi() {
        return fromLsApi;
    }

    /**
     * LS API suggestions have kind ALL with fromLsApi set, which keeps them in ALL mode for any
     * non-empty query.
     */
    public SearchAdapterItemWrapper(String addrString, String osmPlaceID, Ws_Address osmAddress, String addrType) {
        this.addrString = addrString;
        this.osmPlaceId = osmPlaceID;
        this.osmAddress = osmAddress;
        fromLsApi = true;
        filterType=ItemFilter.FilterType.ALL;
    }

    /**
     * Falls back to addrString when no display text is set, so null or "" returns the address
     * string.
     */
    public String getDisplayString() {
        if (displayString == null || displayString.isEmpty()){
            return addrString;
        }else{
            return displayString;
        }
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public boolean isFromLsApi() {
        return fromLsApi;
    }

    public void setFromLsApi(boolean fromLsApi) {
        this.fromLsApi = fromLsApi;
    }

    public boolean isAirport() {
        return isAirport;
    }

    public void setAirport(boolean airport) {
        isAirport = airport;
    }
}
