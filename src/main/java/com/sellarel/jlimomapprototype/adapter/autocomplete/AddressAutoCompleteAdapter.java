/*
 * Backs a dropdown list of address suggestions by keeping a full list and a filtered list of
 * SearchAdapterItemWrapper items; the list widget reads the count, the items and the rows from the
 * filtered one. Both lists start as the same list object. setFilteredData swaps in a new visible
 * list, while setData and replaceData change the underlying data. Each row shows the item's
 * address string in a single text view.
 */
package com.sellarel.jlimomapprototype.adapter.autocomplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.Iterator;
import java.util.List;

public class AddressAutoCompleteAdapter extends BaseAdapter implements Filterable {

    public static final String TAG = AddressAutoCompleteAdapter.class.getCanonicalName();
    private final Context context;
    private AddressAutoCompleteItemFilter filter = new AddressAutoCompleteItemFilter(this);
    /**
     * The full set, returned by getFullData.
     */
    private List<SearchAdapterItemWrapper> dataList;
    /**
     * What getCount, getItem and getView read; when it is null the adapter reports no rows and
     * getItem returns null.
     */
    private List<SearchAdapterItemWrapper> filteredList;
    private LayoutInflater inflater;
    private String highLightStr = null;

    public AddressAutoCompleteAdapter(Context context, List<SearchAdapterItemWrapper> data) {
        this.context = context;
        this.dataList = data;
        this.filteredList = data;
        // Reads the context field through getContext, so the context must be assigned before this
        // line.
        this.inflater = LayoutInflater.from(getContext());
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        if (filteredList == null) {
            return 0;
        }
        return filteredList.size();
    }

    @Override
    public SearchAdapterItemWrapper getItem(int position) {
        if (filteredList == null) {
            return null;
        }
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever the filtered list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrRobotoTextView tv;
        // Rows are recycled: a row is inflated only when none is passed in, and its text view is
        // cached in a ViewHolder tag so reused rows skip the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.autocomplete_text_item, null);
            tv = (TrRobotoTextView) convertView.findViewById(R.id.autocomplete_text_item);
            ViewHolder holder = new ViewHolder(tv);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            tv = holder.addressTV;
        }
        SearchAdapterItemWrapper ls = getItem(position);
        if (ls != null) {
            tv.setTrText(ls.getAddrString());
        }
        return convertView;
    }


    @Override
    public Filter getFilter() {
        return filter;
    }

    public synchronized void setData(List<SearchAdapterItemWrapper> data) {
        dataList = data;
        filteredList = data;
    }

    public void setHighlightString(String charSequence) {
        // An empty string is stored as null, so no highlight text is kept.
        if (charSequence.equals("")) {
            highLightStr = null;
        } else {
            highLightStr = charSequence;
        }
    }

    public List<SearchAdapterItemWrapper> getFullData() {
        return dataList;
    }

    public synchronized void setFilteredData(List<SearchAdapterItemWrapper> filteredList) {
        this.filteredList = filteredList;
    }

    /**
     * Copies the given items into the existing full list instead of replacing the reference.
     * Because the constructor and setData put the same list in both fields, this also changes the
     * visible rows until setFilteredData stores another list.
     */
    public synchronized void replaceData(List<SearchAdapterItemWrapper> dataList) {
        this.dataList.clear();
        for (SearchAdapterItemWrapper sai : dataList) {
            this.dataList.add(sai);
        }
    }

    private class ViewHolder {
        public TrRobotoTextView addressTV;

        public ViewHolder(TrRobotoTextView tv) {
            this.addressTV = tv;
        }

    }


}
