/*
 * Builds each cell of the extras grid in code, with no layout resource, from one
 * MiscChargeSettingDetails: centered text with 8 dp padding on every side.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.appdata.misccharges.MiscChargeSettingDetails;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.ws.obj.Ws_Value;

import java.util.List;

/**
 * Cells of the extras grid: the name of each extra, with its count when it is a number.
 */
public class MiscChargeOptionsAdapter extends ArrayAdapter<MiscChargeSettingDetails> {

    public MiscChargeOptionsAdapter(Context context, List<MiscChargeSettingDetails> items) {
        // The resource id 0 is never inflated, because getView is overridden and builds its own
        // TextView.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new cell is created.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int padding = (int) DisplayUtils.dp2pixel(getContext(), 8);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        MiscChargeSettingDetails details = getItem(position);
        Ws_Value value = details.getValue();
        String name = details.getName();
        // A count is added only for an INT value. For example, name "Water" with INT value 2 shows
        // "Water x2". A null or non-INT value shows the name alone.
        cell.setText(value != null && value.getType() == Ws_Value.ValueType.INT ? name + " x" + value.getInt() : name);
        return cell;
    }
}
