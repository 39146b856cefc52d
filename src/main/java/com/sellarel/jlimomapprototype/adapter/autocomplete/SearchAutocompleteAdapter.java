/*
 * Backs a filterable list of suggestions. replaceData swaps one source's list, and getFullData
 * joins all lists for the ItemFilter. setFilteredData then stores the rows to show and notifies
 * the listener. getView picks each row's text by its filter type and bolds the first
 * case-insensitive match of the highlight string. Access to the parts and to the shown rows is
 * synchronized, since filtering reads them off the main thread.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter of the address bar's search list. Its full data is kept in parts, one per kind of
 * source (search results, recent addresses, airports, ...), so each source can replace its own
 * part; the ItemFilter picks the rows shown from all parts. The part of the search text found in
 * a row is shown in bold.
 */
public class SearchAutocompleteAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final FilterListener filterListener;
    private final ItemFilter filter = new ItemFilter(this);
    /**
     * EnumMap iterates in the declaration order of FilterType, so getFullData returns parts in
     * that order whatever order they were put in.
     */
    private final Map<ItemFilter.FilterType, List<SearchAdapterItemWrapper>> dataParts = new EnumMap<>(ItemFilter.FilterType.class);
    private List<SearchAdapterItemWrapper> filteredList;
    private String highlightStr;

    /**
     * The data given here is the search result part.
     */
    public SearchAutocompleteAdapter(Context context, List<SearchAdapterItemWrapper> data, FilterListener filterListener) {
        this.context = context;
        this.filterListener = filterListener;
        // The constructor's list is stored under ALL. It is copied, so later edits to the caller's
        // list do not reach the adapter.
        dataParts.put(ItemFilter.FilterType.ALL, new ArrayList<>(data));
        // Until the first filter pass, every given row is shown.
        this.filteredList = new ArrayList<>(data);
    }

    public Context getContext() {
        return context;
    }

    public synchronized void replaceData(ItemFilter.FilterType type, List<SearchAdapterItemWrapper> data) {
        // A put replaces any earlier list of the same type, and an empty list clears that source.
        // The change shows only after the filter runs again.
        dataParts.put(type, new ArrayList<>(data));
    }

    public synchronized List<SearchAdapterItemWrapper> getFullData() {
        List<SearchAdapterItemWrapper> all = new ArrayList<>();
        for (List<SearchAdapterItemWrapper> part : dataParts.values()) {
            all.addAll(part);
        }
        return all;
    }

    public synchronized void setFilteredData(List<SearchAdapterItemWrapper> filteredList) {
        // The list is stored without copying. filterListener is called without a null check, so it
        // must be non-null.
        this.filteredList = filteredList;
        filterListener.onFiltered();
    }

    /**
     * An empty text turns the highlight off.
     */
    public void setHighlightString(String highlightStr) {
        this.highlightStr = highlightStr == null || highlightStr.isEmpty() ? null : highlightStr;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        // A null shown list counts as zero rows.
        return filteredList == null ? 0 : filteredList.size();
    }

    @Override
    public SearchAdapterItemWrapper getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.autocomplete_text_item, parent, false);
        }
        SearchAdapterItemWrapper item = getItem(position);
        String text;
        // Airports show as "code: name", recent entries show their light address, and every other
        // type shows its display string. A null text becomes empty before highlighting.
        if (item.getFilterType() == ItemFilter.FilterType.AIRPORT) {
            text = item.getAirportInfo().getCode() + ": " + item.getAirportInfo().getName();
        } else if (item.getFilterType() == ItemFilter.FilterType.RECENT) {
            text = item.getRecentAddress().getLightAddress();
        } else {
            text = item.getDisplayString();
        }
        ((TextView) convertView).setText(highlight(text == null ? "" : text));
        return convertView;
    }

    private CharSequence highlight(String text) {
        // Only the row text is lowercased here, so a match is found only when highlightStr has no
        // uppercase letters.
        int start = highlightStr == null ? -1 : text.toLowerCase(Locale.US).indexOf(highlightStr);
        // Only the first occurrence is bolded. For example, text "Main St" with highlight "ma"
        // gives start 0 and bolds "Ma".
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // The span indexes come from the lowercased copy but are applied to the original text;
        // they line up as long as lowercasing keeps the length.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Called from setFilteredData each time the shown rows are replaced.
     */
    public interface FilterListener {
        void onFiltered();
    }
}
