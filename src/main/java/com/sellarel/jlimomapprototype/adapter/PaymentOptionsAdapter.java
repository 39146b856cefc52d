/*
 * Binds saved payment options to rows that each show an icon, an account label and a display
 * string. Views are found once per inflated row and cached in a ViewHolder in the row's tag. The
 * label and number text are set on every bind, including to empty strings, so recycled rows never
 * show a previous item's text.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.List;

@Deprecated
public class PaymentOptionsAdapter extends ArrayAdapter<PaymentObj> {
    private LayoutInflater inflater;

    public PaymentOptionsAdapter(Context context, List<PaymentObj> ccInfoObjList) {
        super(context, 0, ccInfoObjList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_payment_options_layout, null);

            IconView iconView = (IconView) convertView.findViewById(R.id.fop_list_adapter_account_icon_view);
            TrTextView displayNumberTV = (TrTextView) convertView.findViewById(R.id.li_cc_display_number_TV);
            TrTextView corpAcctTV = (TrTextView) convertView.findViewById(R.id.li_corp_acct_TV);

            convertView.setTag(new ViewHolder(iconView, displayNumberTV, corpAcctTV));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        PaymentObj ccInfoObj = getItem(position);
        // Account-type payments use the company's account icon for the item's company id; other
        // types load an icon named after the type, so type "XX" loads "XX.png".
        if (PaymentUtils.isAccount(ccInfoObj.getPaymentType())) {
            viewHolder.icon.setIcon(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, ccInfoObj.getCompId()));
        } else {
            viewHolder.icon.setIcon(ccInfoObj.getPaymentType() + ".png");
        }
        // The icon view's back paint is made fully transparent, since the alpha byte of this
        // colour string is 00.
        viewHolder.icon.setBackPaintColor(Color.parseColor("#00ffffff"));

        // Type "CH" gets a fixed corporate-account label; otherwise a non-empty parent account
        // display id is shown after ": ", and an empty label clears recycled text.
        if ("CH".equals(ccInfoObj.getPaymentType())) {
            viewHolder.corpAcctTV.setTrText("Corp. Account: ");
        } else if (ccInfoObj.getParentAcctDispId() != null && !ccInfoObj.getParentAcctDispId().isEmpty()) {
            viewHolder.corpAcctTV.setTrText(": " + ccInfoObj.getParentAcctDispId());
        } else {
            viewHolder.corpAcctTV.setTrText("");
        }

        // getDisplayStr must not be null here, since isEmpty is called on it directly.
        if (!ccInfoObj.getDisplayStr().isEmpty()) {
            viewHolder.displayNumberTV.setTrText(ccInfoObj.getDisplayStr());
        } else {
            viewHolder.displayNumberTV.setTrText("");
        }
        return convertView;
    }

    /**
     * This override and getItem below only delegate to ArrayAdapter.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public PaymentObj getItem(int position) {
        return super.getItem(position);
    }

    class ViewHolder {
        IconView icon;
        TrTextView displayNumberTV;
        TrTextView corpAcctTV;

        ViewHolder(IconView icon, TrTextView displayNumberTV, TrTextView corpAcctTV) {
            this.icon = icon;
            this.displayNumberTV = displayNumberTV;
            this.corpAcctTV = corpAcctTV;
        }
    }
}
