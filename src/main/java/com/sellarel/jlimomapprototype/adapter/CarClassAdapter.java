/*
 * Binds a list of car classes to rows of list_item_carclass, each showing an icon, a description,
 * passenger and luggage tiles, optional misc charge tiles, an optional price and an optional
 * highlight. getView inflates a row only when no recycled view is passed in. It caches the row's
 * child views and two reusable SettingView tiles in a ViewHolder stored as the view tag, then
 * refills every part from the item at that position. Price text depends on carPriceMap keyed by
 * car class id, on setShowCarPrice(true), and on hours from the four-argument constructor.
 * Highlighting depends on selectedCarClass, given to its constructor or to setSelectedCarClass.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Value;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarClassAdapter  extends ArrayAdapter<CarClassObj>
{

    private LayoutInflater inflater;
    /**
     * False by default, so no price is drawn until setShowCarPrice(true) is called.
     */
    private boolean showCarPrice = false;


    /**
     * Looked up by car class id in getView; when null, every price text stays hidden.
     */
    private Map<String, Ws_CarPrice> carPriceMap;
    /**
     * -1 means no duration was given; any value above zero makes getView price a row as hourly
     * rate times hours instead of the flat amount.
     */
    private double hours = -1;
    private String TAG = CarClassAdapter.class.getCanonicalName();

    public CarClassAdapter(Context context, List<CarClassObj> listItems, Map<String, Ws_CarPrice> carPriceMap)
    {
        super( context, R.layout.list_item_carclass, R.id.li_carclass_name_textview, listItems);
        inflater = LayoutInflater.from(context);
        this.carPriceMap = carPriceMap;

    }

    /**
     * Use for hourly trips: with hours above zero, getView shows hourlyRate * hours for each
     * priced class.
     */
    public CarClassAdapter(Context context, List<CarClassObj> listItems, Map<String, Ws_CarPrice> carPriceMap, double hours)
    {
        super( context, R.layout.list_item_carclass, R.id.li_carclass_name_textview, listItems);
        this.hours = hours;
        inflater = LayoutInflater.from(context);
        this.carPriceMap = carPriceMap;

    }

    /**
     * When non-null, the row equal to it is tinted and every other row is set to white; when null,
     * the row wrapper's background is not touched.
     */
    private CarClassObj selectedCarClass;

    /**
     * Leaves hours at -1, so prices in this mode use the flat price plus stops amount.
     */
    public CarClassAdapter(Context context, List<CarClassObj> listItems, Map<String, Ws_CarPrice> carPriceMap, CarClassObj selectedCarClass)
    {
        super( context, R.layout.list_item_carclass, R.id.li_carclass_name_textview, listItems);
        this.selectedCarClass = selectedCarClass;
        inflater = LayoutInflater.from(context);
        this.carPriceMap = carPriceMap;
    }

    public CarClassObj getSelectedCarClass() {
        return selectedCarClass;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old highlight until they
     * are bound again.
     */
    public void setSelectedCarClass(CarClassObj selectedCarClass) {
        this.selectedCarClass = selectedCarClass;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = null;
        CarClassObj carClass;
        ViewHolder holder;
        // A null convertView means a fresh row: child views are found once, and two new 35 dp
        // square SettingViews are made for passengers and luggage and kept in the holder.
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item_carclass, null);

            IconView carClassIcon = (IconView) v.findViewById(R.id.li_carclass_icon_iconview);
            TrRobotoTextView carClassText = (TrRobotoTextView) v.findViewById(R.id.li_carclass_name_textview);
            LinearLayout optionList = (LinearLayout) v.findViewById(R.id.li_carclass_options_container_ll);
            TrRobotoTextView carPriceTV = (TrRobotoTextView) v.findViewById(R.id.li_carprice_textview);
            SettingView passView = new SettingView(getContext());
            passView.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35)));
            SettingView luggView = new SettingView(getContext());
            luggView.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35)));


            holder = new ViewHolder(carClassIcon, carClassText, optionList, carPriceTV);
            holder.optionList.add(passView);
            holder.optionList.add(luggView);
            v.setTag(holder);
        }

        else {

            holder = (ViewHolder) convertView.getTag();
        }
        // On the recycled path v is still null here, so the recycled view becomes the row that is
        // filled and returned.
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

        holder.optionsContainer.removeAllViews();


        // The container was just emptied of the previous item's tiles, misc charge tiles included.
        // The same two cached tiles are restyled, given this item's counts and added back on each
        // bind.
        SettingView passOption = holder.optionList.get(0);
        passOption.setIcon(IconUtils.loadIcon(getContext(), "setting_passengers.png"));
        passOption.setIconSelected(IconUtils.loadIcon(getContext(), "setting_passengers_selected.png"));
        passOption.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
        passOption.setBackgroundColorSelected(Color.parseColor("#ff616161"));
        passOption.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
        passOption.setAmountTextColor(getContext().getResources().getColor(R.color.company_primary));
        passOption.setValue(Ws_Value.fromInt(carClass.getCarClass().getPassangerQty()));
        passOption.setIgnoreSetState(true);

        SettingView luggOption = holder.optionList.get(1);
        luggOption.setIcon(IconUtils.loadIcon(getContext(), "setting_luggage.png"));
        luggOption.setIconSelected(IconUtils.loadIcon(getContext(), "setting_luggage_selected.png"));
        luggOption.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
        luggOption.setBackgroundColorSelected(Color.parseColor("#ff616161"));
        luggOption.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
        luggOption.setAmountTextColor(getContext().getResources().getColor(R.color.company_primary));
        luggOption.setValue(Ws_Value.fromInt(carClass.getCarClass().getLuggageQty()));
        luggOption.setIgnoreSetState(true);

        holder.optionsContainer.addView(passOption);
        holder.optionsContainer.addView(luggOption);


        // Price shows only when enabled and a map exists. A missing entry, or a price of zero or
        // below, hides the text, even in hourly mode. Example: hours 3 and hourly rate 50 give
        // "$150.0"; hours -1, price 80 and stops 20 give "$" followed by 100 as String.valueOf
        // renders it.
        if (showCarPrice && carPriceMap != null) {

            Ws_CarPrice carPrice = carPriceMap.get(carClass.getCarClass().getCarClassId());

            if (carPrice != null && carPrice.getPrice() > 0) {

                if (hours > 0 ) {
                    holder.carPriceTV.setTrText("$" +  String.valueOf(carPrice.getHourlyRate() * hours));
                }
                else {
                    holder.carPriceTV.setTrText("$" +  String.valueOf(carPrice.getPrice() + carPrice.getStopsAmt()));
                }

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


        /**
         * Set Misc Options
         */
        if ( (AppState.getInitParameters(getContext()).isUseMiscJobOptions()) && (AppState.getInitParameters(getContext()).isShowMiscChargesInCarClassList())) {

            // Runs only when both init parameters are on. One new SettingView per misc charge is
            // added after the two capacity tiles, and the next bind's removeAllViews drops them.
            // Any exception is logged by its message, and the row is still returned with whatever
            // tiles were added before it.
            try {
                if (carClass.getCarClass().getMiscChargeList() != null) {
                    for (Ws_MiscChargeLkupItem miscChargeLkupItem : carClass.getCarClass().getMiscChargeList()) {
                        SettingView optionView = new SettingView(getContext());
                        optionView.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35)));
                        optionView.setIcon(IconUtils.loadIcon(getContext(), miscChargeLkupItem.getIcon()));
                        optionView.setIconSelected(IconUtils.loadIcon(getContext(), miscChargeLkupItem.getIcon()));
                        optionView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
                        optionView.setBackgroundColorSelected(Color.parseColor("#ff616161"));
                        optionView.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
                        optionView.setIgnoreSetState(true);
                        holder.optionsContainer.addView(optionView);
                    }
                }
            }
            catch (Exception ex) {
                Logger.print(TAG, ex.getMessage());
            }
        }


        // Matching uses CarClassObj.equals. Alpha 51 of 255 lays about 20% of the company colour
        // over the row. Rows that do not match are reset to opaque white, so a recycled row loses
        // an earlier highlight.
        if (selectedCarClass != null) {
            RelativeLayout wrapper = v.findViewById(R.id.car_class_dialog_wrapper);
            if (carClass != null &&  carClass.equals(selectedCarClass) && getContext() != null) {

                if (wrapper != null) {
                    wrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_primary));
                    wrapper.getBackground().setAlpha(51);
                }

            } else {
                wrapper.setBackgroundColor(Color.WHITE);
                wrapper.getBackground().setAlpha(255);
            }
        }


        return v;
    }



    /**
     * Caches the row's child views so recycled rows skip findViewById. optionList holds the
     * passenger tile at index 0 and the luggage tile at index 1, the order getView reads them in.
     */
    class ViewHolder {
        public ViewHolder(IconView carClassIcon, TrRobotoTextView carClassText, LinearLayout optionsContainer, TrRobotoTextView carPriceTV)
        {
            this.carClassIcon = carClassIcon;
            this.carClassText = carClassText;
            this.optionsContainer = optionsContainer;
            this.carPriceTV = carPriceTV;
        }
        IconView carClassIcon;
        TrRobotoTextView carClassText;
        TrRobotoTextView carPriceTV;
        LinearLayout optionsContainer;
        List<SettingView> optionList = new ArrayList<>();
    }

    /**
     * Read on the next getView call, so rows already drawn change only when bound again.
     */
    public void setShowCarPrice(boolean showCarPrice) {
        this.showCarPrice = showCarPrice;
    }
}
