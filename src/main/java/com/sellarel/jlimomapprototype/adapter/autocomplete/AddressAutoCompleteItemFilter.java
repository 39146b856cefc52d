/*
 * Runs the address match on the Filter's worker thread, sets the adapter's highlight from the same
 * query, then hands the kept items back to the adapter on the main thread and refreshes its views.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the addresses of an AddressAutoCompleteAdapter whose text contains the query, ignoring
 * case; an empty query keeps them all.
 */
public class AddressAutoCompleteItemFilter extends Filter {

    private final AddressAutoCompleteAdapter adapter;

    public AddressAutoCompleteItemFilter(AddressAutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Both sides are lowercased with Locale.US so case does not matter. A null query becomes
        // empty, and every string contains the empty string.
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.US);
        // The highlight is set here on the filtering thread, before any results are published.
        adapter.setHighlightString(query);
        List<SearchAdapterItemWrapper> filtered = new ArrayList<>();
        List<SearchAdapterItemWrapper> all = adapter.getFullData();
        if (all != null) {
            for (SearchAdapterItemWrapper item : all) {
                // An item whose address string is null is never kept, even for an empty query.
                if (item.getAddrString() != null && item.getAddrString().toLowerCase(Locale.US).contains(query)) {
                    filtered.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = filtered;
        results.count = filtered.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setFilteredData((List<SearchAdapterItemWrapper>) results.values);
        adapter.notifyDataSetChanged();
    }
}
