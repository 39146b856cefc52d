/*
 * Shows a list of Ws_Language items in a spinner. Both the closed spinner's view and each
 * drop-down row come from ArrayAdapter's own inflated layouts, and showName then replaces their
 * text with the language's name instead of the item's toString.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.ws.obj.Ws_Language;

import java.util.List;

/**
 * The languages of the settings spinner, each shown by its name.
 */
public class LangListAdapter extends ArrayAdapter<Ws_Language> {

    public LangListAdapter(Context context, List<Ws_Language> languages) {
        // The closed spinner uses spinner_item_selected and the open list uses spinner_text_item.
        // showName casts each root view to TextView, so both layouts need a TextView as their
        // root.
        super(context, R.layout.spinner_item_selected, languages);
        setDropDownViewResource(R.layout.spinner_text_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    private View showName(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
