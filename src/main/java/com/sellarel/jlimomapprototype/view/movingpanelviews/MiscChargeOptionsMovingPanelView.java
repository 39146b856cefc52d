/*
 * Shows the miscellaneous charges already selected on a reservation as a horizontal row of square
 * icon views, or a prompt line when none are selected. setMta decides which selected list is read
 * and whether database lookup items are added, and setReservation then rebuilds the panel. setMta
 * must therefore be called before setReservation. Each icon and value type comes from the charge
 * itself, or else from a code-keyed map of lookup items. That map is filled from the misc charge
 * list of the reservation's car class and, in MTA mode, from the database lookup items.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MiscChargeOptionsMovingPanelView extends RelativeLayout implements IReservationOptionChangeView {

    /**
     * Tag passed to Logger when building the setting views fails.
     */
    private String TAG = MiscChargeOptionsMovingPanelView.class.getCanonicalName();
    private TrTextView tvAddOption;
    private ImageView miscChergeIcon;
    private HorizontalScrollView hscrollviewSetting;
    private LinearLayout settingViewLayout;
    private Reservation reservation ;
    private List<Ws_MiscChargeLkupItem> miscChargeLkupItemList;
    private List<CarClassObj> carClassObjList;
    /**
     * Lookup items keyed by code, used when a selected charge carries no icon or data type of its
     * own; in MTA mode the database items are added last, so they replace car-class items that
     * share a code.
     */
    private HashMap<String, Ws_MiscChargeLkupItem> initMiscChargeLkupItemHashMap;
    private boolean isMta = false;
    /**
     * Scratch field that holds the resolved data type of the charge currently being turned into a
     * view.
     */
    String type;

    public MiscChargeOptionsMovingPanelView(Context context) {
        super(context);
        init();
    }

    public MiscChargeOptionsMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MiscChargeOptionsMovingPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, inflate attaches the layout to this view and returns this
        // view, so the lookups below find the inflated children.
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.misc_charge_options_moving_panel_layout, this);
        hscrollviewSetting = (HorizontalScrollView) layout.findViewById(R.id.rs_misc_charge_horizontal_scrollview);
        settingViewLayout = (LinearLayout) layout.findViewById(R.id.rs_misc_charge_settingview_layout);
        // clicks on the option icons act as clicks on the whole panel
        settingViewLayout.setOnClickListener(v -> MiscChargeOptionsMovingPanelView.this.callOnClick());

        miscChargeLkupItemList = new ArrayList<>();
        initMiscChargeLkupItemHashMap = new HashMap<>();

        tvAddOption = (TrTextView) layout.findViewById(R.id.rs_car_class_add);
        tvAddOption.setTypeface(null, Typeface.ITALIC);
        // The prompt depends on the system company: LEGEND and DELUX get fixed text, and any other
        // company gets the generic hint.
        if ("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany())) {
            tvAddOption.setTrText("Car seats");
        } else if ("DELUX".equals(AppState.getInitParameters(getContext()).getSystemCompany())) {
            tvAddOption.setTrText("Car Seats Options");
        } else {
            tvAddOption.setTrHint("Add Car Options");
        }

        miscChergeIcon = (ImageView) layout.findViewById(R.id.misc_charges_options_icon_image_view);
        miscChergeIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "more_icon.png"));
    }



    /**
     * A null or empty title restores the default prompt, but only LEGEND gets text here; every
     * other company, including DELUX, gets the generic hint.
     */
    public void setTitle(String title) {
        if (StringUtils.isNullOrEmpty(title)) {
            if ("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany())) {
                tvAddOption.setTrText("Car seats");
            } else {
                tvAddOption.setTrHint("Add Car Options");
            }
        } else {
            tvAddOption.setTrText(title);
        }
    }

    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.MISC_CHARGE_OPTIONS;
    }
    /**
     * Needs a reservation that has already been set, because the selected-list check reads it
     * directly.
     */
    private void buildMiscChargeOptionUI() {
        if (doesSelectedMiscOptionsExist()) {
            tvAddOption.setVisibility(View.GONE);
            hscrollviewSetting.setVisibility(View.VISIBLE);

            createSettingViews();
        } else {
            tvAddOption.setVisibility(View.VISIBLE);
            hscrollviewSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one SettingView per selected charge, after first rebuilding the code-to-lookup map
     * the icons and types fall back on.
     */
    private void createSettingViews() {
        try {
            DbProvider dbProvider = new DbProvider(getContext());
            // Loads the car classes for the reservation's company id; the class matching the
            // reservation's car class id supplies the lookup items.
            carClassObjList = dbProvider.getCarClasses(ReservationUtils.getCompId(getContext(),reservation));
            if(reservation.getCarClass()!=null) {
                for (CarClassObj carClassObj : carClassObjList) {
                    if (carClassObj.getCarClass().getCarClassId().equals(reservation.getCarClass().getCarClass().getCarClassId())) {
                        miscChargeLkupItemList = carClassObj.getCarClass().getMiscChargeList();
                        // The map is cleared only when a matching class is found, so entries from
                        // an earlier build stay if no class matches.
                        initMiscChargeLkupItemHashMap.clear();
                        // If the matched class has no list and MTA mode is off, the method returns
                        // before the row is cleared, so the views from an earlier build stay on
                        // screen.
                        if(miscChargeLkupItemList!=null) {
                            for (Ws_MiscChargeLkupItem item : miscChargeLkupItemList) {
                                initMiscChargeLkupItemHashMap.put(item.getCode(), item);
                            }
                        }
                        else if(!isMta)
                            return;
                    }
                }
            }

            if(isMta) {
                List<Ws_MiscChargeLkupItem> miscChargeLkupItems = dbProvider.getMiscChargeLkupItems();
                if (miscChargeLkupItems != null) {
                    for (Ws_MiscChargeLkupItem item : miscChargeLkupItems) {
                        initMiscChargeLkupItemHashMap.put(item.getCode(), item);
                    }
                }
            }
            // Clears the old icons so a repeated setReservation call does not append duplicates.
            settingViewLayout.removeAllViews();

            List<Ws_MiscCharge> wsMiscChargeList;
            // Picks the same list as doesSelectedMiscOptionsExist, so the row shows exactly the
            // charges that made it visible.
            wsMiscChargeList = isMta? reservation.getSelectedAccessMiscChargeList():reservation.getSelectedMiscChargeList();

            for (Ws_MiscCharge miscCharge : wsMiscChargeList) {
                // Skips null entries and entries with an empty code, since neither can be matched
                // to a lookup item.
                if (miscCharge != null && !miscCharge.getCode().isEmpty()) {
                    SettingView settingView = new SettingView(getContext());
                    // Each icon is a square of getSettingsViewItemSize dp (40), converted to
                    // pixels for the current screen density.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), getSettingsViewItemSize()), (int) DisplayUtils.dp2pixel(getContext(), getSettingsViewItemSize()));
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    settingView.setLayoutParams(lp);

                    // Icon priority: the charge's own icon, then the icon of the lookup item with
                    // the same code, then the default setting icon.
                    if (miscCharge.getIcon() != null && !miscCharge.getIcon().equals("")) {
                        settingView.setIcon(IconUtils.loadIcon(getContext(), miscCharge.getIcon()));
                        settingView.setIconSelected(IconUtils.loadIcon(getContext(), miscCharge.getIcon()));
                    } else if (initMiscChargeLkupItemHashMap.containsKey(miscCharge.getCode())) {
                        settingView.setIcon(IconUtils.loadIcon(getContext(), initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getIcon()));
                        settingView.setIconSelected(IconUtils.loadIcon(getContext(), initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getIcon()));
                    } else {
                        settingView.setIcon(IconUtils.loadIcon(getContext(), "setting_default.png"));
                        settingView.setIconSelected(IconUtils.loadIcon(getContext(), "setting_default.png"));
                    }

                    // Colors are ARGB hex; the amount background has alpha 00, so it is fully
                    // transparent and the amount text sits on the view color.
                    settingView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
                    settingView.setBackgroundColorSelected(Color.parseColor("#ff616161"));
                    settingView.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
                    settingView.setAmountTextColor(getResources().getColor(R.color.company_primary));


                    // Type priority: the charge's own data type, then the lookup item's type for
                    // the same code.
                    if(miscCharge.getData_type() != null && !miscCharge.getData_type().equals("")){
                        type = miscCharge.getData_type();
                     } else {
                        type = initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getType();
                    }
                    // INT charges show their count as the value, BOOL charges show no value, and
                    // any other type leaves the value as SettingView sets it.
                    if (type.equals("INT")) {
                        settingView.setValue(Ws_Value.fromInt(miscCharge.getCount()));
                    } else if (type.equals("BOOL")) {
                        settingView.setValue(null);
                    }

                    settingView.setIgnoreSetState(true);
                    settingViewLayout.addView(settingView);

                }
            }
        } catch (Exception e) {
            // Any exception while loading or building is only logged, and views added before the
            // failure stay in the row.
            Logger.print(TAG, e.getMessage());
        }

    }

    /**
     * Every call rebuilds the whole panel from this reservation, using the current MTA setting.
     */
    public void setReservation(Reservation r) {
        this.reservation = r;
        buildMiscChargeOptionUI();
    }

    /**
     * Greys out the prompt, replaces it with fixed text and stops it reacting to taps.
     */
    public void disableMiscChargeText() {
        tvAddOption.setTextColor(this.getContext().getResources().getColor(R.color.material_grey_400));
        tvAddOption.setTrText("No Car Options Selected");
        tvAddOption.setClickable(false);
    }
    /**
     * The click listener set in init made this layout clickable, so turning that off stops taps on
     * the icons from reaching the panel.
     */
    public void disableMiscChargeSettingView(){
        settingViewLayout.setClickable(false);
    }

    /**
     * True only when the chosen list is non-null and has at least one entry; an empty list shows
     * the prompt instead of the icon row.
     */
    private Boolean doesSelectedMiscOptionsExist(){
        List<Ws_MiscCharge> wsMiscChargeList;
        if(isMta)
            wsMiscChargeList = reservation.getSelectedAccessMiscChargeList();
        else
            wsMiscChargeList = reservation.getSelectedMiscChargeList();

        if (wsMiscChargeList != null && wsMiscChargeList.size() > 0) {
            return true;
        }else
            return false;
    }

    /**
     * Only stored here; it takes effect on the next setReservation call.
     */
    public void setMta(boolean isMta) {
        this.isMta = isMta;
    }
    /**
     * Side length of each charge icon, in dp.
     */
    private int getSettingsViewItemSize() {
        return 40;
    }
}
