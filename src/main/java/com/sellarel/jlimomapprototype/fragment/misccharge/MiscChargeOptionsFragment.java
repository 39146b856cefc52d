/*
 * Lets the user pick extra charges for a reservation from two grids: charges already selected and
 * the rest of the catalog. On creation it loads the catalog from the local database into
 * code-keyed maps, seeds the selection from the reservation's charge list, and builds one settings
 * entry per charge for the two adapters. Taps open a dialog or toggle at once, keeping
 * currentSelectedHashMap in step with the entry moving between grids. The save button pops the
 * fragment and reports the selection to the hosting activity, which must implement
 * MiscChargeOptionCallback; setReservation must be called before the view is created.
 */
package com.sellarel.jlimomapprototype.fragment.misccharge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.MiscChargeOptionsAdapter;
import com.sellarel.jlimomapprototype.appdata.misccharges.MiscChargeSettingDetails;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.MiscChargeDlg;
import com.sellarel.jlimomapprototype.dialog.MiscChargeSingleItemDlg;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Value;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class MiscChargeOptionsFragment extends Fragment implements AdapterView.OnItemClickListener{
    public static String TAG = MiscChargeOptionsFragment.class.getName();


    @Inject
    AppLocalDataSource appLocalDataSource;

    /**
     * Filled from currentSelectedHashMap on save and sent to the callback; when it is empty, null
     * is sent.
     */
    private List<Ws_MiscCharge> finalmiscChargeSelectedList;
    /**
     * Must be set through setReservation before onCreateView; otherwise building the grids throws,
     * the error is only logged and both grids stay empty.
     */
    private Reservation reservation = null;
    private MiscChargeDlg miscChargeDlg;
    private Menu menu;
    private TrRobotoTextView tvNoOptionsAvailable;
    private List<Ws_MiscChargeLkupItem> miscChargeLkupItemList;
    /**
     * Catalog lookup items by code; the source of min, max, step and descriptions for every grid
     * entry.
     */
    private HashMap<String, Ws_MiscChargeLkupItem> initMiscChargeLkupItemHashMap;
    /**
     * The current selection by code; this map, not the grid contents, decides what save returns.
     */
    private HashMap<String, Ws_MiscCharge> currentSelectedHashMap;
    /**
     * One Ws_MiscCharge per catalog code; these instances are reused and get their count
     * overwritten when an item is added.
     */
    private HashMap<String, Ws_MiscCharge> initMiscChargeHashMap;
    private View view;
    private GridView gridSelected;
    private GridView gridUnselected;
    private TrButton saveBtn;
    private List<MiscChargeSettingDetails> selectedSettingsList;
    private List<MiscChargeSettingDetails> unselectedSettingsList;
    private MiscChargeOptionsAdapter selectedAdapter;
    private MiscChargeOptionsAdapter unselectedAdapter;
    private MiscChargeSingleItemDlg miscChargeSingleItemDlg;
    /**
     * Passed unchanged to the callback as fromSave, so it must be set before the user saves.
     */
    private boolean fromSaveAction = false;


    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so appLocalDataSource is ready before init reads
        // it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_misc_charge_options, container, false);
        setHasOptionsMenu(true);
        init();
        return view;
    }

    private void init(){
        // Throws ClassCastException if the hosting activity does not implement
        // MiscChargeOptionCallback.
        callback = (MiscChargeOptionCallback) getActivity();
        tvNoOptionsAvailable = view.findViewById(R.id.mc_misc_charge_availability);
        tvNoOptionsAvailable.setVisibility(View.GONE);


        // Get Margin From Top
        LinearLayout linearLayout = view.findViewById(R.id.misc_charge_wrapper_linear_layout);
        // Default top offset of 60 dp converted to pixels, replaced by the platform action bar's
        // height when there is one.
        int topMargin = (int) DisplayUtils.dp2pixel(getContext(), 60);
        if(getActivity() != null && getActivity().getActionBar() != null)
        {
            topMargin = getActivity().getActionBar().getHeight();
        }
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
        // Changes the view's own layout params object, so the margin takes effect at the next
        // layout.
        params.topMargin = topMargin;
        gridSelected = view.findViewById(R.id.gridViewSelected);
        gridUnselected = view.findViewById(R.id.gridViewUnselected);

        selectedSettingsList = new ArrayList<>();
        unselectedSettingsList = new ArrayList<>();
        miscChargeLkupItemList = new ArrayList<>();
        initMiscChargeLkupItemHashMap = new HashMap<>();
        finalmiscChargeSelectedList = new ArrayList<>();
        initMiscChargeHashMap = new HashMap<>();
        currentSelectedHashMap  = new HashMap<>();
        miscChargeDlg = new MiscChargeDlg(getActivity());

        // The catalog must be loaded before buildChargeLkUpItemUI, which looks up every charge in
        // these maps.
        populateMiscChargeLkupItem();

        // Guards against the database returning null; an empty catalog still runs the build.
        if(miscChargeLkupItemList != null){
            buildChargeLkUpItemUI();
        }

        selectedAdapter = new MiscChargeOptionsAdapter(getActivity(),selectedSettingsList);
        unselectedAdapter = new MiscChargeOptionsAdapter(getActivity(),unselectedSettingsList);

        gridSelected.setAdapter(selectedAdapter);
        // Both grids share onItemClick, which tells them apart by adapter identity.
        gridSelected.setOnItemClickListener(this);

        gridUnselected.setAdapter(unselectedAdapter);
        gridUnselected.setOnItemClickListener(this);

        saveBtn = view.findViewById(R.id.mc_misc_charge_save_btn);

        saveBtn.setOnClickListener(saveButtonOnClickListener);

    }

    private View.OnClickListener saveButtonOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {

            // Appends each selected charge in HashMap order, so the list order is not the grid
            // order.
            for(String key: currentSelectedHashMap.keySet()){
                finalmiscChargeSelectedList.add(currentSelectedHashMap.get(key));
            }

            // The fragment is popped before the callback runs.
            getFragmentManager().popBackStack();

            // An empty selection is reported as null rather than as an empty list.
            callback.onMiscChargesAccepted(finalmiscChargeSelectedList != null && !finalmiscChargeSelectedList.isEmpty() ? finalmiscChargeSelectedList : null,fromSaveAction);

        }
    };

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater inflater) {
        super.onCreateOptionsMenu(m, inflater);
        menu = m;
        inflater.inflate(R.menu.misc_charge, menu);

        // hide the first menu item
        menu.getItem(0).setVisible(false);
    }

    private void populateMiscChargeLkupItem(){
        DbProvider dbProvider = new DbProvider(getActivity());
        // A null or empty result adds nothing to either catalog map.
        miscChargeLkupItemList = dbProvider.getMiscChargeLkupItems();
        // Only the charge map is cleared here; with a repeated code, the last item wins in both
        // maps.
        initMiscChargeHashMap.clear();
        if(miscChargeLkupItemList != null && miscChargeLkupItemList.size() > 0){
            for(Ws_MiscChargeLkupItem mi : miscChargeLkupItemList){
                initMiscChargeLkupItemHashMap.put(mi.getCode(),mi);

                Ws_MiscCharge misc = new Ws_MiscCharge();
                misc.Ws_MiscChargeFromWs_MiscChargeLkupItem(mi);
                initMiscChargeHashMap.put(misc.getCode(),misc);
            }
        }
    }

    private void updateDictionaryData(List<Ws_MiscCharge> miscChargeList) {
        if(miscChargeList != null){
            for(Ws_MiscCharge cm : miscChargeList) {
                // Copies data type and icon from the catalog charge with the same code, because
                // addMiscChargeSettingDetails reads both; codes absent from the catalog keep their
                // own values.
                Ws_MiscCharge imcl = initMiscChargeHashMap.get(cm.getCode());
                if (imcl != null) {
                    cm.setData_type(imcl.getData_type());
                    cm.setIcon(imcl.getIcon());
                }
            }
        }
    }

    private void buildChargeLkUpItemUI() {
        try {
            List<Ws_MiscCharge> miscChargeList;

            // When isAccessARide is true, the reservation's access charge list is used instead of
            // the regular one.
            if(appLocalDataSource.isAccessARide()){
                miscChargeList = reservation.getSelectedAccessMiscChargeList();
            }else{
                miscChargeList = reservation.getSelectedMiscChargeList();
            }

            updateDictionaryData(miscChargeList);
            currentSelectedHashMap.clear();
            if (miscChargeList != null && miscChargeList.size()>0){
                for(Ws_MiscCharge cm : miscChargeList){
                    // The reservation's own charge objects go into the selection, so saving
                    // without changes returns those same objects.
                    currentSelectedHashMap.put(cm.getCode(),cm);
                    addMiscChargeSettingDetails(cm,true);
                }

                //Rest of the list which are not in "selectedList"
                for(String key : initMiscChargeHashMap.keySet()){
                    // Catalog codes not already selected go to the unselected grid, in HashMap
                    // order.
                    if(!currentSelectedHashMap.containsKey(key)){
                        addMiscChargeSettingDetails(initMiscChargeHashMap.get(key),false);
                    }
                }
            }
            else{  // All items should be in unselected list if Not selected
                for(String key : initMiscChargeHashMap.keySet()){
                    addMiscChargeSettingDetails(initMiscChargeHashMap.get(key),false);
                }
            }

        }catch (Exception e){
            Logger.print(TAG, e.getMessage());
        }
    }

    /**
     * Builds a grid entry for one charge and appends it to the selected or unselected list. The
     * code must exist in the lookup map; otherwise get returns null, the NullPointerException is
     * logged and the charge appears in neither grid.
     */
    private void addMiscChargeSettingDetails(Ws_MiscCharge miscCharge, boolean isSelected){
        try {
            MiscChargeSettingDetails settingDetails = new MiscChargeSettingDetails(getActivity());
            settingDetails.setType(miscCharge.getData_type());
            settingDetails.setCode(miscCharge.getCode());
            settingDetails.setName(miscCharge.getTitle());
            if (miscCharge.getIcon() != null && !miscCharge.getIcon().equals("")) {
                settingDetails.setIcon(miscCharge.getIcon());
            } else {
                // Fallback icon when the charge has no icon or an empty one.
                settingDetails.setIcon("setting_default.png");
            }
            settingDetails.setMin(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getMin());
            settingDetails.setMax(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getMax());
            settingDetails.setStep(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getStep());
            settingDetails.setDescription(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getDescription());
            settingDetails.setValueDescription(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getValueDescription());

            String mType = miscCharge.getData_type();
            // INT charges show their count, with 0 shown as no value, so a count of 3 becomes
            // Ws_Value.fromInt(3). BOOL charges are true only for count 1, so count 2 shows false.
            // Any other type shows no value, and a null data type throws here, so the entry is
            // skipped.
            if (mType.equals("INT")) {
                if (miscCharge.getCount() != 0) {
                    settingDetails.setValue(Ws_Value.fromInt(miscCharge.getCount()));
                } else {
                    settingDetails.setValue(null);
                }
            } else if (mType.equals("BOOL")) {
                if (miscCharge.getCount() == 1) {
                    settingDetails.setValue(Ws_Value.fromBoolean(true));
                } else {
                    settingDetails.setValue(Ws_Value.fromBoolean(false));
                }
            } else {
                settingDetails.setValue(null);
            }

            if(isSelected){
                selectedSettingsList.add(settingDetails);
            }else{
                unselectedSettingsList.add(settingDetails);
            }

        }
        catch (Exception e) {
            Logger.print(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the catalog instance for the code, not the reservation's object, and overwrites its
     * count; an unknown code throws NullPointerException.
     */
    private void addCurrentMiscChargeSelected(String code,int count){
        Ws_MiscCharge miscCharge = initMiscChargeHashMap.get(code);
        miscCharge.setCount(count);
        currentSelectedHashMap.put(code,miscCharge);
    }

    private void removeCurrentMiscChargeSelected(String code){
        // Removing a code that is not selected does nothing.
        currentSelectedHashMap.remove(code);
    }

    /**
     * Must be called before the view is created; the reservation is read only once, during init.
     */
    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

        // Hides any single-item dialog still showing before handling the new tap.
        if(miscChargeSingleItemDlg != null && miscChargeSingleItemDlg.isVisible())
            miscChargeSingleItemDlg.hide();

        if(parent.getAdapter() == selectedAdapter){ //Selected Adapter Items

            final MiscChargeSettingDetails details = selectedAdapter.getItem(position);
            // Non-BOOL items with a max of 1 get a yes/no dialog; larger ranges get the number
            // dialog.
            if(!details.getType().equals("BOOL")){  //Type NOT BOOL

                if(details.getMax() == 1){ //single number item

                    miscChargeSingleItemDlg = new MiscChargeSingleItemDlg(getActivity()).show(details.getName(), details.getDescription(), "Remove", new MiscChargeSingleItemDlg.Callback() {
                        @Override
                        public void onOkClicked(boolean isClicked) {

                            if (isClicked) {
                                removeCurrentMiscChargeSelected(details.getCode());
                                details.setValue(null);
                                swapAdapterItem(selectedAdapter, details);
                            }

                        }
                    });

                }
                else{ //multi number item
                    // For an item that is already selected, OK changes the value and count in
                    // place and the item stays in the selected grid, while remove moves it back to
                    // the unselected grid.
                    miscChargeDlg.show(new MiscChargeDlg.Callback() {
                        @Override
                        public void onOk(int number) {

                            setWs_ValueForDetails(details,number);
                            selectedAdapter.notifyDataSetChanged();
                            addCurrentMiscChargeSelected(details.getCode(),number);
                        }

                        @Override
                        public void onRemove() {

                            removeCurrentMiscChargeSelected(details.getCode());
                            details.setValue(null);
                            swapAdapterItem(selectedAdapter, details);
                        }
                    }, details, false);
                }

            }else{ // Remove BOOL TYPE items

                // BOOL items are removed at once without a dialog; their displayed value is left
                // as it was.
                removeCurrentMiscChargeSelected(details.getCode());
                swapAdapterItem(selectedAdapter,details);
            }

        }
        else  if(parent.getAdapter() == unselectedAdapter){ //Unselected Adapter Items

            final MiscChargeSettingDetails details = unselectedAdapter.getItem(position);
            if(!details.getType().equals("BOOL")){  //Type NOT BOOL

                if(details.getMax() == 1){ //single number item

                    miscChargeSingleItemDlg = new MiscChargeSingleItemDlg(getActivity()).show(details.getName(), details.getDescription(), "Add", new MiscChargeSingleItemDlg.Callback() {
                        @Override
                        public void onOkClicked(boolean isClicked) {

                            if (isClicked) {
                                // Adding a single-number item fixes its value and count at 1.
                                setWs_ValueForDetails(details,1);
                                addCurrentMiscChargeSelected(details.getCode(),1);
                                swapAdapterItem(unselectedAdapter, details);
                            }

                        }
                    });

                }
                else{ //multi number item
                    miscChargeDlg.show(new MiscChargeDlg.Callback() {
                        @Override
                        public void onOk(int number) {


                            setWs_ValueForDetails(details,number);
                            addCurrentMiscChargeSelected(details.getCode(),number);
                            swapAdapterItem(unselectedAdapter, details);
                        }

                        // Nothing to undo, since the item is not in the selection yet.
                        @Override
                        public void onRemove() {


                        }
                    }, details, true);
                }

            }else{ // Add BOOL TYPE items

                // BOOL items are added at once with count 1 and moved to the selected grid.
                addCurrentMiscChargeSelected(details.getCode(),1);
                swapAdapterItem(unselectedAdapter,details);
            }
        }

    }

    /**
     * Moves an entry to the other adapter, adding it to the target before removing it from the
     * source and refreshing each. Any other adapter does nothing.
     */
    private void swapAdapterItem(MiscChargeOptionsAdapter mcoa, MiscChargeSettingDetails details){
        if(mcoa == unselectedAdapter) {
            selectedAdapter.add(details);
            selectedAdapter.notifyDataSetChanged();
            unselectedAdapter.remove(details);
            unselectedAdapter.notifyDataSetChanged();
        }
        else if(mcoa == selectedAdapter){
            unselectedAdapter.add(details);
            unselectedAdapter.notifyDataSetChanged();
            selectedAdapter.remove(details);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    private void setWs_ValueForDetails(MiscChargeSettingDetails details, int num){

        // Only INT and BOOL values change. For BOOL, 1 gives true, 0 gives false and anything else
        // clears the value; other types are left untouched.
        if (details.getType().equals("INT")) {
            details.setValue(Ws_Value.fromInt(num));
        }
        else if(details.getType().equals("BOOL")){

            if(num == 1){
                details.setValue(Ws_Value.fromBoolean(true));
            }
            else if (num == 0){
                details.setValue(Ws_Value.fromBoolean(false));
            }
            else{
                details.setValue(null);
            }
        }
    }


    /**
     * Set in init from the hosting activity and used only by the save button.
     */
    private MiscChargeOptionCallback callback;

    public void setFromSaveAction(boolean fromSaveAction) {
        this.fromSaveAction = fromSaveAction;
    }

    public interface MiscChargeOptionCallback {
        /**
         * miscCharges is the chosen list, or null when nothing is chosen; fromSave repeats the
         * flag set through setFromSaveAction.
         */
        void onMiscChargesAccepted(List<Ws_MiscCharge> miscCharges, boolean fromSave);
    }
}
