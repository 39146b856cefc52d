/*
 * Builds the suggestion list for a typed query. performFiltering runs off the UI thread under the
 * Android Filter framework. It merges saved addresses that match the query with the adapter's full
 * data, then keeps items according to the current filterType mode. publishResults hands the kept
 * list to the adapter on the UI thread and asks it to redraw. Each pass first sets the adapter's
 * highlight string to the lowercased query, and the mode from setFilterType, ALL by default,
 * applies to the next pass.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import android.content.Context;
import android.widget.Filter;

import com.sellarel.api.redis.entity.PlacesApi;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.address.PlaceUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MobAddrAutocompleteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemFilter extends Filter {
    public static final String TAG = ItemFilter.class.getCanonicalName();
    private final SearchAutocompleteAdapter adapter;

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    private FilterType filterType = FilterType.ALL;
    /**
     * Read once in the constructor; forced flight validation for saved airports is checked against
     * this copy.
     */
    private Ws_InitParam ws_initParam;

    ItemFilter(SearchAutocompleteAdapter adapter) {
        this.adapter = adapter;
        ws_initParam=AppState.getInitParameters(adapter.getContext());
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercased with the US locale; this lowercased form is used for every match below.
        String str = constraint.toString().toLowerCase(Locale.US);
        adapter.setHighlightString(str);
        FilterResults filterResults = new FilterResults();
        List<SearchAdapterItemWrapper> sourceList = new ArrayList<>();
        Context context = adapter.getContext();

        // Saved addresses are searched only for queries of two or more characters, so "a" adds
        // none while "ab" may add some.
        if (context != null && str.length() > 1) {
            List<Ws_MobAddrAutocompleteItem> stored = AddressUtils.getStoredAddresses(adapter.getContext());
            if (stored != null) {

                for (Ws_MobAddrAutocompleteItem ws_addr : stored) {
                    // Substring match on the saved item's search options, which are lowercased
                    // with the default locale while the query used the US locale.
                    if (ws_addr.getSearchOptions().toLowerCase(Locale.getDefault()).contains(str))
                        try {
                            Ws_Address ws_address = new Ws_Address(ws_addr.getLat(), ws_addr.getLon(),
                                    ws_addr.getBuildingNumber(),
                                    ws_addr.getStreet(), ws_addr.getCity(), ws_addr.getState(), ws_addr.getZip());
                            // When flight validation is forced, a saved airport gets the text
                            // before the first comma as its airport name: "JFK Airport, New York"
                            // gives "JFK Airport". An empty first part leaves it unset.
                            if (ws_initParam!=null && ws_initParam.isForceFlightValidation() && ws_addr.getIsAirport()){
                                String[] split = ws_addr.getDisplayString().split(",");
                                if (!split[0].isEmpty()){
                                    ws_address.setAirport(split[0]);
                                }
                            }
                            ws_address.setDisplayString(ws_addr.getDisplayString());
                            ws_address.setNameOfPlace(ws_addr.getPlace());
                            ws_address.setPrecise(true);
                            ws_address.setRemark(ws_addr.getRemark());

                            sourceList.add(new SearchAdapterItemWrapper(ws_address,
                                    FilterType.STORED, ws_addr.getAddress(), ws_addr.getDisplayString(),
                                    ws_addr.getSearchOptions().toLowerCase(),
                                    ws_addr.getIsAirport()));
                        } catch (Throwable e) {
                            // A failure while building one saved entry skips only that entry, and
                            // the loop goes on.
                            Logger.print(TAG, "stored addresses broken, sad :(");
                        }
                }
            }
        }

        // Saved matches come first, then the adapter's full data, and the result keeps that order.
        sourceList.addAll(adapter.getFullData());

        final int sourceSize = sourceList.size();
        final List<SearchAdapterItemWrapper> filteredList = new ArrayList<>(sourceSize);
        // Reassigned for every item; the switch below has a case for each of the seven FilterType
        // values.
        String toCheck="";
        for (int i = 0; i < sourceSize; i++) {
            SearchAdapterItemWrapper ls = sourceList.get(i);
            // Picks the text to match for each item type.
            switch (ls.getFilterType()) {
                case ALL:
                    toCheck = ls.getDisplayString();
                    break;

                case STORED:
                    toCheck = ls.getSearchOptions();
                    break;

                case AEROWAY:
                case OSM:
                    toCheck = ls.getAddrString();
                    break;

                case RECENT:
                    Ws_Address recentAddress = ls.getRecentAddress();
                    // Recent addresses match on their short form plus ", US", so a query such as
                    // "us" matches every recent item.
                    toCheck = recentAddress.getLightAddress() + ", US";
                    break;
                case JLIMO:
                    toCheck = ls.getAddrString();
                    break;
                case AIRPORT:
                    // Matched as "code:name", so a query can hit either the code or the name.
                    toCheck = ls.getAirportInfo().getCode() + ":" + ls.getAirportInfo().getName();
                    break;
            }

            Logger.print(TAG, "filter = " + str + ", to check = " + toCheck + ", filterType = " + filterType + ", itemType = " + ls.getFilterType() + ", from google = " + ls.fromGoogle());

            if (filterType == FilterType.ALL) {
                // With an empty query in ALL mode, only JLIMO items, airports and recent items
                // with a usable address are shown.
                if (str.length() == 0) {
                    if (ls.getFilterType() == FilterType.JLIMO || ls.getFilterType() == FilterType.AIRPORT || (ls.getFilterType() == FilterType.RECENT && ls.getRecentAddress() != null && !isEmptyAddress(ls.getRecentAddress()))) {
                        Logger.print(TAG, "addding " + toCheck);
                        filteredList.add(sourceList.get(i));
                    } else {
                        Logger.print(TAG, "rejecting " + toCheck);
                    }
                } else if (ls.fromGoogle() || ls.fromLsApi() || isFilterMatch(toCheck, str) && (PlaceUtils.getPlaceApi(AppState.getInitParameters(adapter.getContext()).getPlacesOrder()) != PlacesApi.WS_JSON || constraint.length() < 3 || (FilterType.RECENT != ls.getFilterType() && FilterType.STORED != ls.getFilterType() && FilterType.JLIMO != ls.getFilterType())) && FilterType.AIRPORT != ls.getFilterType()) {
                    Logger.print(TAG, "addding " + toCheck);
                    filteredList.add(sourceList.get(i));
                } else {
                    Logger.print(TAG, "rejecting " + toCheck);
                }
            } else if (filterType == FilterType.RECENT) {
                if (ls.getFilterType() == FilterType.RECENT) {
                    if (str.length() == 0) {
                        Logger.print(TAG, "addding " + toCheck);
                        filteredList.add(sourceList.get(i));
                    } else if (isFilterMatch(toCheck, str)) {
                        Logger.print(TAG, "addding " + toCheck);
                        filteredList.add(sourceList.get(i));
                    } else {
                        Logger.print(TAG, "rejecting " + toCheck);
                    }
                } else {
                    Logger.print(TAG, "rejecting " + toCheck);
                }
            } else if (filterType == FilterType.AIRPORT) {
                if (ls.getFilterType() == FilterType.AIRPORT) {
                    if (str.length() == 0) {
                        Logger.print(TAG, "addding " + toCheck);
                        filteredList.add(sourceList.get(i));
                    } else if (isFilterMatch(toCheck, str)) {
                        Logger.print(TAG, "addding " + toCheck);
                        filteredList.add(sourceList.get(i));
                    } else {
                        Logger.print(TAG, "rejecting " + toCheck);
                    }
                } else {
                    Logger.print(TAG, "rejecting " + toCheck);
                }
            } else {
                Logger.print(TAG, "rejecting " + toCheck);
            }
        }
        filterResults.values = filteredList;
        filterResults.count = filteredList.size();
        return filterResults;
    }

    /**
     * Tries the text and the query with and without dots, so the text "Ft. Myers" matches the
     * query "ft myers" once its dot is dropped. A null on either side gives false.
     */
    private boolean isFilterMatch(String toCheck, String str) {
        return ((toCheck != null) && (str != null) && (
                toCheck.toLowerCase(Locale.US).contains(str) ||
                        toCheck.toLowerCase(Locale.US).replaceAll("\\.", "").contains(str.toLowerCase(Locale.US)) ||
                        toCheck.toLowerCase(Locale.US).replaceAll("\\.", "").contains(str.toLowerCase(Locale.US).replaceAll("\\.", "")) ||
                        toCheck.toLowerCase(Locale.US).contains(str.toLowerCase(Locale.US).replaceAll("\\.", ""))));
    }

    /**
     * An address counts as empty when its street or building is null or just "." after trimming;
     * such recent items are hidden for an empty query.
     */
    private boolean isEmptyAddress(Ws_Address ws_address) {
        return (ws_address.getStreet() == null || ws_address.getStreet().trim().equals(".") || ws_address.getBuilding() == null || ws_address.getBuilding().trim().equals("."));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because performFiltering always stores an ArrayList in values.
        adapter.setFilteredData((ArrayList<SearchAdapterItemWrapper>) results.values);
        adapter.notifyDataSetChanged();
    }

    /**
     * Used both as an item's kind and as the filter mode; only ALL, RECENT and AIRPORT select any
     * items when used as modes.
     */
    public enum FilterType {
        JLIMO,
        STORED,
        ALL,
        AIRPORT,
        AEROWAY,
        RECENT,
        OSM
    }
}
