/*
 * Binds car classes to rows of list_item_carclass_2, showing the icon, description, passenger and
 * luggage counts as text with an icon drawn above each count, a more-info icon and an optional
 * price. getView inflates a row and caches its child views in a ViewHolder tag only when no
 * recycled view is given. It then sets the icon, text, counts and price visibility from the item
 * at that position, so a recycled row does not keep them from the item it last showed. Prices come
 * from carPriceMap keyed by car class id, appear only after setShowCarPrice(true), and are always
 * the flat price plus stops amount.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.util.List;
import java.util.Map;

public class CarClassAdapter2  extends ArrayAdapter<CarClassObj>
{

    private LayoutInflater inflater;
    /**
     * False by default; prices stay hidden until setShowCarPrice(true).
     */
    private boolean showCarPrice = false;


    private Map<String, Ws_CarPrice> carPriceMap;
    private String TAG = CarClassAdapter2.class.getCanonicalName();

    public CarClassAdapter2(Context context, List<CarClassObj> listItems, Map<String, Ws_CarPrice> carPriceMap)
    {
        super( context, R.layout.list_item_carclass_2, R.id.li_carclass_2_name_textview, listItems);
        inflater = LayoutInflater.from(context);
        this.carPriceMap = carPriceMap;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = null;
        CarClassObj carClass;
        ViewHolder holder;
        // A null convertView means a fresh row, so its children are looked up once and kept in the
        // tag for later reuse.
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item_carclass_2, null);

            IconView carClassIcon = v.findViewById(R.id.li_carclass_2_icon_iconview);
            TrRobotoTextView carClassText = (TrRobotoTextView) v.findViewById(R.id.li_carclass_2_name_textview);
            TrRobotoTextView carPriceTV = (TrRobotoTextView) v.findViewById(R.id.li_carclass_2_carprice_textview);
            TrRobotoTextView passCapcityTV  = (TrRobotoTextView) v.findViewById(R.id.li_carclass_2_pass_capacity_tv);
            TrRobotoTextView luggCapacityTV  = (TrRobotoTextView) v.findViewById(R.id.li_carclass_2_lugg_capacity_tv);
            IconView infoIcon = v.findViewById(R.id.li_carclass_2_more_info);

            holder = new ViewHolder(carClassIcon, carClassText,  carPriceTV, passCapcityTV, luggCapacityTV, infoIcon);
            v.setTag(holder);
        }

        else {

            holder = (ViewHolder) convertView.getTag();
        }
        // On the recycled path v is still null, so the recycled view is the one filled and
        // returned.
        v = v == null ? convertView : v;

        carClass = getItem(position);


        /**
         *  Set CarClass Icon
         */
        if (carClass.getCarClass().getIcon() != null) {
            holder.carClassIcon.setIcon(carClass.getCarClass().getIcon().getName());
        }
        else {
            holder.carClassIcon.setIcon("cc_default.png");
        }
        holder.carClassIcon.setBackPaintColor(Color.parseColor("#00ffffff"));

        /**
         *  Set CarClass Text
         */
        holder.carClassText.setTrText(carClass.getCarClass().getCarClassDesc());

        /**
         *  Set CarClass Limits
         */
        holder.passCapcityTV.setTrText(String.valueOf(carClass.getCarClass().getPassangerQty()));
        // The icon is 50 dp, placed above the count text, and is applied again on every bind along
        // with the count.
        IconUtils.setTextViewIcon(getContext(), holder.passCapcityTV, "setting_passengers.png",    IconUtils.loadIcon(getContext(), "setting_passengers.png"), (int)DisplayUtils.dp2pixel(getContext(), 50), IconUtils.ButtonIconPlace.TOP);
        holder.luggCapacityTV.setTrText(String.valueOf(carClass.getCarClass().getLuggageQty()));
        IconUtils.setTextViewIcon(getContext(), holder.luggCapacityTV, "setting_luggage.png",    IconUtils.loadIcon(getContext(), "setting_luggage.png"), (int)DisplayUtils.dp2pixel(getContext(), 50), IconUtils.ButtonIconPlace.TOP);


        /**
         * More info
         */
        holder.moreInfoIcon.setIcon("rs_more_info.png");


        // Price shows only when enabled and a map exists. A missing entry, or a price of zero or
        // below, hides the text. Example: price 80 and stops 20 give "$" followed by 100 as
        // String.valueOf renders it.
        if (showCarPrice && carPriceMap != null) {

            Ws_CarPrice carPrice = carPriceMap.get(carClass.getCarClass().getCarClassId());

            if (carPrice != null && carPrice.getPrice() > 0) {

                holder.carPriceTV.setTrText("$" +  String.valueOf(carPrice.getPrice() + carPrice.getStopsAmt()));
                holder.carPriceTV.setVisibility(View.VISIBLE);
            }
            else {
                holder.carPriceTV.setTrText("N/A");
                holder.carPriceTV.setVisibility(View.GONE);
            }

        }
        else {
            holder.carPriceTV.setVisibility(View.GONE);
        }

        return v;
    }



    /**
     * Holds the row's child views so recycled rows skip findViewById; each field is overwritten on
     * every bind.
     */
    class ViewHolder {
        public ViewHolder(IconView carClassIcon, TrRobotoTextView carClassText, TrRobotoTextView carPriceTV, TrRobotoTextView passCapacityTV,TrRobotoTextView luggCapacityTV, IconView moreInfoIcon)
        {
            this.carClassIcon = carClassIcon;
            this.carClassText = carClassText;
            this.carPriceTV = carPriceTV;
            this.passCapcityTV = passCapacityTV;
            this.luggCapacityTV = luggCapacityTV;
            this.moreInfoIcon = moreInfoIcon;
        }
        IconView moreInfoIcon;
        IconView carClassIcon;
        TrRobotoTextView carClassText;
        TrRobotoTextView carPriceTV;
        TrRobotoTextView passCapcityTV;
        TrRobotoTextView luggCapacityTV;
    }

    /**
     * Read on the next getView call, so rows already drawn change only when bound again.
     */
    public void setShowCarPrice(boolean showCarPrice) {
        this.showCarPrice = showCarPrice;
    }
}
