/*
 * Custom vertical layout that stacks a trip's pick-up, optional stops and drop-off as address
 * rows. The user edits one row at a time, either by typing or by moving the map, and a chosen
 * autocomplete entry becomes a Ws_Address on that row. Typing reaches doSearch, which fills the
 * shared SearchAutocompleteAdapter from airport lookups, stored JLimo addresses and place
 * searches; a tap on a result resolves it through geocoding, detail services or dialogs and ends
 * in applyResult. applyResult runs optional polygon and JLimo checks before applyResultInternal
 * writes the row and collapses the bar. Every visual change goes through setState, which keeps
 * addressBarState, row visibility, right icons, the action button and autocomplete-session logging
 * in step and reports the state to the MobileAddressBarListener. The API services, user data
 * source and view model come in through setters and must be set before a search or selection
 * dereferences them.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.api.obj.geo.Address;
import com.sellarel.api.redis.entity.PlacesApi;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.autocomplete.ItemFilter;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAdapterItemWrapper;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAutocompleteAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.local.AppLocalRepository;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.dialog.ConfirmAddressDlg;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.Common;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.address.PlaceUtils;
import com.sellarel.jlimomapprototype.utils.google.AddressAutocomplete;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.utils.google.SearchPlaces;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.viewmodels.LauncherActivityViewModel;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;

import dagger.Lazy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

import timber.log.Timber;

public class LSMobileAddressBarView extends LinearLayout implements ILSMobileAddressBarView, IReservationOptionChangeView {
    /**
     * Circle colours that the holder's draw override paints for pick-up (PU), drop-off (DO) and
     * stop rows. Each is parsed with Color.parseColor on every draw.
     */
    private static String DO_CIRCLE_COLOR = "#0080ea";
    private static boolean DO_NOT_SKIP_ANIMATION = false;
    private static String PU_CIRCLE_COLOR = "#4caf50";
    private static boolean SKIP_ANIMATION = true;
    private static String STOP_CIRCLE_COLOR = "#ffeb3b";
    public static final String TAG = "com.sellarel.jlimomapprototype.view.addressbar.LSMobileAddressBarView";
    /**
     * Row height and row top margin in dp. getViewHeight adds both per row, and init subtracts the
     * row height when sizing the autocomplete list.
     */
    public static final int WS_ADDRESS_VIEW_ITEM_SIZE_IN_DP = 50;
    public static final int WS_ADDRESS_VIEW_ITEM_TOP_MARGIN_SIZE_IN_DP = 2;
    /**
     * Button below the rows that switches between by-the-hour, add-stop and open-stops modes.
     * createAddItemAndToggleButtons creates it the first time a drop-off is set, and
     * resetAddressView sets it back to null.
     */
    private LSByTheHourAddStopButton addressBarActionButton;
    /**
     * Current bar state. setState returns early when the requested state equals this field, so
     * callers write RESET into it first when the transition work must run again.
     */
    private ILSMobileAddressBarView.LSAddressBarState addressBarState;
    /**
     * Address a row held when autocomplete editing began while more than one row existed; back and
     * delete restore it. setState clears it whenever the new state is neither EDIT_ON_MAP nor
     * EDIT_WITH_AUTOCOMPLETE.
     */
    private Ws_Address addressKeeperForBackButtonActions;
    /**
     * Rows in trip order: index 0 is the pick-up, the last index is the drop-off once one exists,
     * and stops sit in between. The children of wsAddressesHolder follow the same order, with the
     * action button after the drop-off.
     */
    private List<AddressItemView> addressViewItems;
    private ListView autoCompleteListView;
    /**
     * Set by setLatestSearchLocation; when present, searchAddress biases the Google place search
     * around it.
     */
    private Location currentSearchLocation;
    private AutocompleteAddressViewFilterPanel filterView;
    /**
     * Becomes true when the pick-up row is tapped and false when the drop-off row is tapped; stop
     * taps leave it as it was. It gates the automatic car class selection and the two-address
     * branch of setAddresses.
     */
    private boolean isPickupInputFieldClicked;
    private JlimoApiService jlimoApiService;
    /**
     * Fallback pick-up that setPickUpAddress uses when it receives null.
     * setCurrentLocationToDisplayWhileSearchingOnMap keeps it current.
     */
    private Ws_Address lastKnownAddress;
    private LauncherActivityViewModel launcherActivityViewModel;
    /**
     * dagger.Lazy, so the wsjson client is created on the first get() call made by a WS_JSON
     * search, a detail lookup or an AEROWAY entry.
     */
    private Lazy<WsjsonApiService> lazyWsjsonApiService;
    private SellarelApiService sellarelApiService;
    /**
     * Built in init and reused on each draw; the circle paint's colour is overwritten for every
     * row.
     */
    private Paint lineBetweenCircles;
    private SearchAutocompleteAdapter searchAutoCompleteAdapter;
    /**
     * Row that receives the next resolved address in applyResultInternal.
     * itemToDisplayCurrentSearch is separate and decides the item type used for analytics and
     * building-number checks.
     */
    private AddressItemView selectedItem;
    private Paint smallCirclesForAddressViewItems;
    private UserDataSource userDataSource;
    /**
     * Running slide animation of the top margin. setMapMoving cancels it before starting a new
     * one, so two animations never write the margin at once.
     */
    private ValueAnimator valueAnimator;
    /**
     * Vertical container for the rows and the action button, wrapped in wsAddressesScrollView so
     * long stop lists can scroll.
     */
    private LinearLayout wsAddressesHolder;
    private ScrollView wsAddressesScrollView;
    /**
     * Field initialisers run before the constructor body, so init and later methods can use them.
     * Much of the code still calls AppState.getInitParameters directly instead of using initParam.
     */
    Ws_InitParam initParam = AppState.getInitParameters(getContext());
    AppLocalDataSource appLocalDataSource = new AppLocalRepository(getContext());
    /**
     * Stop limit for the add-stop button in SHOW_ALL, replaced through setMaxStopsAmount. It is
     * compared against the row count minus two, which is the number of stops.
     */
    private int maxStopsAmount = 2;
    /**
     * Read only when the action button is first created, so a later setRoundTripAvailable call
     * does not reach a button that already exists.
     */
    private boolean isRoundTripAvailable = false;
    /**
     * Holds the Rx place searches and ALL-branch detail lookups; onDetachedFromWindow clears it.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Starts as NEW; setReservationStatus changes it and disables rows as the trip progresses.
     */
    private Reservation.ReservationStatus reservationStatus = Reservation.ReservationStatus.NEW;
    private Reservation reservation = null;
    /**
     * Autocomplete session token. cleanLogData replaces it with a fresh random UUID each time the
     * bar enters EDIT_WITH_AUTOCOMPLETE, and it is passed to SearchPlaces and GeocoderTask so
     * searches and lookups in one editing session share it. It is also sent with the logged event,
     * and it is null until the first such entry.
     */
    private String sessionId = null;
    /**
     * Row whose type getCurrentItemType reports, which drives analytics, the building-number
     * checks and whether the airline dialog appears. setState sets it on entering either editing
     * state.
     */
    private AddressItemView itemToDisplayCurrentSearch = null;
    /**
     * Starts with the default listener and setMobileAddressBarListener swaps in the default again
     * for null, so calls on it need no null check.
     */
    private ILSMobileAddressBarView.MobileAddressBarListener mobileAddressBarListener = ILSMobileAddressBarView.DEFAULT_EXTERNAL_AUTO_COMPLETE_LISTENER;
    /**
     * Bound to the looper of the thread that constructs the view. Refiltering, list visibility
     * changes and searches are posted here, and doSearch empties its queue.
     */
    private final Handler handler = new Handler();
    /**
     * Set by disableAllItems; while true, the action button's mode and round-trip callbacks return
     * without acting.
     */
    private boolean disableAddItems = false;
    /**
     * When true, entering EDIT_WITH_AUTOCOMPLETE hands typing to the listener's
     * onAutocompleteSelected, and addresses come back through pushAddressFromExternalAutocomplete.
     * Pushes are ignored while it is false.
     */
    private boolean useAutocompleteWebLogic = false;
    /**
     * Autocomplete metrics that setState sends through logAutocompleteEvent when an editing
     * session ends. Each search call adds one to keyStrokeCount and the full query length to
     * totalCharacterCount, and the log fields record the chosen entry.
     */
    private int keyStrokeCount = 0;
    private int totalCharacterCount = 0;
    private String logPlaceId = null;
    private String logAddress = null;
    private String logStreetNum = null;
    private long startLoggingDtm = 0;
    /**
     * Chosen once at construction: LS_API when PlaceUtils reports the jlimo API usable for the
     * places order and URL, otherwise the API the places order names. Result selection uses this
     * stored value, while searchAddressFromLSApi decides again on every search.
     */
    private PlacesApi placesApi = PlaceUtils.isUseJlimoApi(AppState.getInitParameters(getContext()).getPlacesOrder(), AppState.getInitParameters(getContext()).getJlimoApiUrl()) ? PlacesApi.LS_API : PlaceUtils.getPlaceApi(AppState.getInitParameters(getContext()).getPlacesOrder());
    /**
     * Turns a tapped autocomplete entry into a full Ws_Address. The branch depends on the entry's
     * filter type. Each path that finishes calls applyResult or airportOnSuccess, possibly after a
     * confirm dialog, a building-number request or a network lookup.
     */
    private AdapterView.OnItemClickListener autoCompleteOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            switch (LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position).getFilterType()) {
                case JLIMO: {
                    // JLimo entries already carry a complete Ws_Address. With
                    // isAskDescriptionForAddressAlways the user first confirms city, building,
                    // street and notes; only non-empty answers overwrite the stored fields, so an
                    // emptied dialog field keeps the old value.
                    final Ws_Address recentAddress = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position).getRecentAddress();
                    if (recentAddress != null) {
                        if (AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isAskDescriptionForAddressAlways()) {
                            new ConfirmAddressDlg(LSMobileAddressBarView.this.getContext()).show(Common.INSTANCE.getCity(recentAddress), recentAddress.getBuilding(), recentAddress.getStreet(), recentAddress.getRemark(), recentAddress.getOrigAddress(), (city, building, street, notes) -> {
                                if (!StringUtils.isNullOrEmpty(city)) {
                                    recentAddress.setCity(city);
                                }
                                if (!StringUtils.isNullOrEmpty(building)) {
                                    recentAddress.setBuilding(building);
                                }
                                if (!StringUtils.isNullOrEmpty(street)) {
                                    recentAddress.setStreet(street);
                                }
                                if (!StringUtils.isNullOrEmpty(notes)) {
                                    recentAddress.setRemark(notes);
                                }
                                LSMobileAddressBarView.this.applyResult(recentAddress);
                            });
                            return;
                        } else if (AddressUtils.isCheckBuildingNumberRequire(LSMobileAddressBarView.this.getContext(), recentAddress, LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM)) {
                            boolean showBuildingNumberDialog = !AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isSkipBuildingNumber();
                            LSMobileAddressBarView.this.mobileAddressBarListener.askBuildingNumber(recentAddress, showBuildingNumberDialog, new ReservationMapFragment.ShowAddressCheckDialog() {
                                @Override
                                public void onSuccess(Ws_Address address) {
                                    LSMobileAddressBarView.this.applyResult(address);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            return;
                        } else {
                            LSMobileAddressBarView.this.applyResult(recentAddress);
                            return;
                        }
                    }
                    return;
                }
                case RECENT: {
                    // A recent address is used as it is when both coordinates are non-zero, and it
                    // is marked precise. If either coordinate is exactly 0.0, for example lat 0.0
                    // and lon 12.5, the address counts as having no position and is geocoded from
                    // genAddress first.
                    final Ws_Address address = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position).getRecentAddress();
                    if (address != null) {
                        if (address.getLat() != 0.0d && address.getLon() != 0.0d) {
                            if (AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isAskDescriptionForAddressAlways()) {
                                new ConfirmAddressDlg(LSMobileAddressBarView.this.getContext()).show(Common.INSTANCE.getCity(address), address.getBuilding(), address.getStreet(), address.getRemark(), address.getOrigAddress(), (city, building, street, notes) -> {
                                    if (!StringUtils.isNullOrEmpty(building)) {
                                        address.setBuilding(building);
                                    }
                                    if (!StringUtils.isNullOrEmpty(street)) {
                                        address.setStreet(street);
                                    }
                                    if (!StringUtils.isNullOrEmpty(city)) {
                                        address.setCity(city);
                                    }
                                    if (!StringUtils.isNullOrEmpty(notes)) {
                                        address.setRemark(notes);
                                    }
                                    address.setPrecise(true);
                                    LSMobileAddressBarView.this.applyResult(address);
                                    // For RD drivers or automatic reservations, confirming a
                                    // destination (the pick-up row was not the last row tapped)
                                    // also opens car class selection right after the address is
                                    // applied.
                                    if ((AppState.isRDDriver(LSMobileAddressBarView.this.getContext()) || AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isAutomaticReservation()) && !LSMobileAddressBarView.this.isPickupInputFieldClicked) {
                                        LSMobileAddressBarView.this.mobileAddressBarListener.displayCarClassSelectionView(address);
                                    }
                                });
                                return;
                            }
                            address.setPrecise(true);
                            LSMobileAddressBarView.this.applyResult(address);
                            return;
                        }
                        // Progress stays visible until the geocoder answers, and both callbacks
                        // hide it. A failed lookup is only logged, so the row stays in edit mode
                        // with nothing applied.
                        LSMobileAddressBarView.this.showExternalProgress(true);
                        new GeocoderTask(LSMobileAddressBarView.this.getContext(), address.genAddress(), GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                            @Override
                            public void onSuccess(Ws_Address res) {
                                LSMobileAddressBarView.this.showExternalProgress(false);
                                LSMobileAddressBarView.this.applyResult(res);
                            }

                            @Override
                            public void onError(String msg) {
                                LSMobileAddressBarView.this.showExternalProgress(false);
                                Logger.print(LSMobileAddressBarView.TAG, "Geocoder error " + msg);
                            }
                        }).execute(new Void[0]);
                        return;
                    }
                    return;
                }
                case AIRPORT: {
                    // Airport entries that lack either coordinate are geocoded by their code, or
                    // by toString when there is no code, before going to airportOnSuccess. The
                    // airline dialog is requested only when the current row is the pick-up.
                    final Ws_AirportInfo airportInfo = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position).getAirportInfo();
                    if (airportInfo != null && (airportInfo.getLatitude() == 0.0d || airportInfo.getLongitude() == 0.0d)) {
                        LSMobileAddressBarView.this.showExternalProgress(true);
                        new GeocoderTask(LSMobileAddressBarView.this.getContext(), airportInfo.getCode() != null ? airportInfo.getCode() : airportInfo.toString(), GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                            @Override
                            public void onSuccess(Ws_Address res) {
                                LSMobileAddressBarView.this.airportOnSuccess(airportInfo, res, LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
                                LSMobileAddressBarView.this.showExternalProgress(false);
                            }

                            @Override
                            public void onError(String msg) {
                                Logger.print(LSMobileAddressBarView.TAG, "Geocoder error " + msg);
                                LSMobileAddressBarView.this.showExternalProgress(false);
                            }
                        }).execute(new Void[0]);
                        return;
                    } else if (airportInfo != null) {
                        Logger.print(LSMobileAddressBarView.TAG, "Airport " + airportInfo.getCode() + " has coorinates, using them");
                        // An airport with both coordinates skips the geocoder: a new Ws_Address is
                        // built from its code, area code, position, zone and town.
                        Ws_Address airportAddress = new Ws_Address();
                        airportAddress.setAirport(airportInfo.getCode());
                        airportAddress.setAreaCode(airportInfo.getAreaCode());
                        airportAddress.setLatLng(airportInfo.getLatitude(), airportInfo.getLongitude());
                        airportAddress.setZoneId(airportInfo.getZoneId());
                        airportAddress.setCity(airportInfo.getTown());
                        LSMobileAddressBarView.this.airportOnSuccess(airportInfo, airportAddress, LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
                        return;
                    } else {
                        return;
                    }
                }
                case ALL: {
                    // Place results take one of two routes. With the in-house places API, or with
                    // the LS geocoder enabled for mobile, details come from the Rx services below.
                    // Otherwise GeocoderTask resolves the Google place id, or the address text
                    // when there is no id.
                    if (PlaceUtils.isUseInHousePlaceApi(AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).getPlacesOrder()) || (PlaceUtils.isUseLsApi(AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).getGeocodeOrder()) && AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isMobileUseLsGeoAPI())) {
                        boolean isStored = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position).getFilterType() == ItemFilter.FilterType.STORED;
                        final SearchAdapterItemWrapper selectedAddress = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position);
                        String placeId = selectedAddress.getGooglePlaceId();
                        LSMobileAddressBarView.this.showExternalProgress(true);
                        // Records the chosen place id for the autocomplete event that setState
                        // logs when editing ends.
                        LSMobileAddressBarView.this.logPlaceId = placeId;
                        // Entries whose recent address has a name of place are applied without a
                        // lookup. This happens directly when the address is precise or building
                        // numbers are skipped; otherwise it happens after a building-number
                        // request with its dialog flag false.
                        if (selectedAddress.getRecentAddress() != null && !StringUtils.isNullOrEmpty(selectedAddress.getRecentAddress().getNameOfPlace())) {
                            final Ws_Address recentAddress = selectedAddress.getRecentAddress();
                            LSMobileAddressBarView.this.showExternalProgress(false);
                            if (AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isAskDescriptionForAddressAlways() && selectedAddress != null && selectedAddress.getDisplayString() != null && isStored) {
                                recentAddress.setDisplayString(selectedAddress.getDisplayString());
                                new ConfirmAddressDlg(LSMobileAddressBarView.this.getContext()).show(Common.INSTANCE.getCity(recentAddress), recentAddress.getBuilding(), recentAddress.getStreet(), recentAddress.getRemark(), recentAddress.getOrigAddress(), (city, building, street, notes) -> {
                                    if (!StringUtils.isNullOrEmpty(city)) {
                                        recentAddress.setCity(city);
                                    }
                                    if (!StringUtils.isNullOrEmpty(building)) {
                                        recentAddress.setBuilding(building);
                                    }
                                    if (!StringUtils.isNullOrEmpty(street)) {
                                        recentAddress.setStreet(street);
                                    }
                                    if (!StringUtils.isNullOrEmpty(notes)) {
                                        recentAddress.setRemark(notes);
                                    }
                                    LSMobileAddressBarView.this.applyResult(recentAddress);
                                });
                            }
                            if (recentAddress != null && recentAddress.isPrecise() || AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isSkipBuildingNumber()) {
                                if (selectedAddress != null && selectedAddress.getDisplayString() != null && isStored) {
                                    recentAddress.setDisplayString(selectedAddress.getDisplayString());
                                }
                                LSMobileAddressBarView.this.applyResult(recentAddress);
                                return;
                            }
                            LSMobileAddressBarView.this.mobileAddressBarListener.askBuildingNumber(recentAddress, false, new ReservationMapFragment.ShowAddressCheckDialog() {
                                @Override
                                public void onSuccess(Ws_Address address) {
                                    LSMobileAddressBarView.this.applyResult(address);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            return;
                        }
                        // The detail lookup runs on an io thread and the result is handled on the
                        // main thread, where dialogs can be shown. The chain is added to
                        // disposable so a detach drops it; an error only hides progress and logs
                        // the message.
                        LSMobileAddressBarView.this.disposable.add(Observable.just(selectedAddress).flatMap(wrapper -> {
                            String sellarelApiKey = AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).getSellarelGeoApiKey();
                            // The customer id is sent only when it is positive; 0 or a negative id
                            // becomes null.
                            String custId = LSMobileAddressBarView.this.userDataSource.fetchUserProfile().getCustId() <= 0 ? null : String.valueOf(LSMobileAddressBarView.this.userDataSource.fetchUserProfile().getCustId());
                            // WS_JSON asks for details by OSM place id. LS_API fetches details by
                            // place id when the entry has no OSM address, geocodes the text when
                            // only text exists, and otherwise reuses the OSM address it already
                            // carries. Any other API emits nothing, so the subscriber is never
                            // called.
                            switch (LSMobileAddressBarView.this.placesApi) {
                                case WS_JSON:
                                    return LSMobileAddressBarView.this.lazyWsjsonApiService.get().getDetail(wrapper.getOsmPlaceId(), sellarelApiKey, custId, DeviceUtils.getDeviceId(LSMobileAddressBarView.this.getContext())).map(result -> PlaceUtils.addressToWsAddress(result)).subscribeOn(Schedulers.io());
                                case LS_API:
                                    if (wrapper.getOsmAddress() == null && wrapper.getOsmPlaceId() != null) {
                                        return LSMobileAddressBarView.this.jlimoApiService.fetchPlaceDetails(wrapper.getOsmPlaceId(), sellarelApiKey, selectedAddress.getAddrString()).map(result -> PlaceUtils.addressToWsAddress(result)).subscribeOn(Schedulers.io());
                                    } else if (wrapper.getOsmAddress() == null && wrapper.getAddrString() != null) {
                                        return LSMobileAddressBarView.this.sellarelApiService.fetchGeocoderByStr(sellarelApiKey, wrapper.getAddrString()).map(result -> PlaceUtils.addressToWsAddress(result)).subscribeOn(Schedulers.io());
                                    } else {
                                        return Observable.just(wrapper.getOsmAddress());
                                    }
                                default:
                                    return Observable.empty();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(details -> {
                            if (AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isAskDescriptionForAddressAlways()) {
                                new ConfirmAddressDlg(LSMobileAddressBarView.this.getContext()).show(Common.INSTANCE.getCity(details), details.getBuilding(), details.getStreet(), details.getRemark(), details.getOrigAddress(), (city, building, street, notes) -> {
                                    if (!StringUtils.isNullOrEmpty(city)) {
                                        details.setCity(city);
                                    }
                                    if (!StringUtils.isNullOrEmpty(building)) {
                                        details.setBuilding(building);
                                    }
                                    if (!StringUtils.isNullOrEmpty(street)) {
                                        details.setStreet(street);
                                    }
                                    if (!StringUtils.isNullOrEmpty(notes)) {
                                        details.setRemark(notes);
                                    }
                                    LSMobileAddressBarView.this.applyResult(details);
                                });
                            } else if (!details.isPrecise() && LSMobileAddressBarView.this.getContext() != null && AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isConfirmeNonPreciseAddressOnScreen()) {
                                LSMobileAddressBarView.this.showExternalProgress(true);
                                LSMobileAddressBarView.this.getAllAddressesFromGoogleGeocoder(LSMobileAddressBarView.this.mostRecentGoogleAddresses.subList(0, Math.min(5, LSMobileAddressBarView.this.mostRecentGoogleAddresses.size())), new GetAllAddressesFromGoogleGeocoderCallback() {
                                    @Override
                                    public void onSuccess(List<Ws_Address> res) {
                                        LSMobileAddressBarView.this.showExternalProgress(false);
                                        LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, LSMobileAddressBarView.this.getSelectedItem());
                                        if (res != null) {
                                            LSMobileAddressBarView.this.mobileAddressBarListener.confirmAddressOnScreen(res);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        LSMobileAddressBarView.this.showExternalProgress(false);
                                    }
                                });
                            } else {
                                // Otherwise the result either goes through the building-number
                                // request or is applied as it is.
                                if (AddressUtils.isCheckBuildingNumberRequire(LSMobileAddressBarView.this.getContext(), details, LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM)) {
                                    boolean showBuildingNumberDialog = !AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isSkipBuildingNumber();
                                    LSMobileAddressBarView.this.mobileAddressBarListener.askBuildingNumber(details, showBuildingNumberDialog, new ReservationMapFragment.ShowAddressCheckDialog() {
                                        @Override
                                        public void onSuccess(Ws_Address address) {
                                            LSMobileAddressBarView.this.applyResult(address);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    LSMobileAddressBarView.this.applyResult(details);
                                }
                            }
                        }, throwable -> {
                            LSMobileAddressBarView.this.showExternalProgress(false);
                            Timber.e(throwable.getMessage());
                        }));
                        return;
                    }
                    // Google route: the same named-place shortcut as above, then a GeocoderTask
                    // lookup that shares this editing session's id.
                    final boolean addrFromDb = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position).getFilterType() == ItemFilter.FilterType.STORED;
                    final SearchAdapterItemWrapper selectedItem = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position);
                    final String addrString = selectedItem.getAddrString();
                    final String placeId = selectedItem.getGooglePlaceId();
                    LSMobileAddressBarView.this.showExternalProgress(true);
                    LSMobileAddressBarView.this.logPlaceId = placeId;
                    if (selectedItem.getRecentAddress() != null && !StringUtils.isNullOrEmpty(selectedItem.getRecentAddress().getNameOfPlace())) {
                        final Ws_Address recentAddress = selectedItem.getRecentAddress();
                        LSMobileAddressBarView.this.showExternalProgress(false);
                        if (recentAddress != null && recentAddress.isPrecise() || AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isSkipBuildingNumber()) {
                            if (selectedItem != null && selectedItem.getDisplayString() != null && addrFromDb) {
                                recentAddress.setDisplayString(selectedItem.getDisplayString());
                            }
                            LSMobileAddressBarView.this.applyResult(recentAddress);
                            return;
                        }
                        LSMobileAddressBarView.this.mobileAddressBarListener.askBuildingNumber(recentAddress, false, new ReservationMapFragment.ShowAddressCheckDialog() {
                            @Override
                            public void onSuccess(Ws_Address address) {
                                LSMobileAddressBarView.this.applyResult(address);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        return;
                    }
                    // A place id gives a BY_PLACEID lookup; without one the address text is
                    // geocoded BY_STR.
                    new GeocoderTask(LSMobileAddressBarView.this.getContext(), placeId != null ? placeId : addrString, placeId != null ? GeocoderTask.GeocoderType.BY_PLACEID : GeocoderTask.GeocoderType.BY_STR, LSMobileAddressBarView.this.sessionId, new GeocoderTask.Callback() {
                        @Override
                        public void onSuccess(final Ws_Address res) {
                            LSMobileAddressBarView.this.showExternalProgress(false);
                            if (AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isAskDescriptionForAddressAlways()) {
                                new ConfirmAddressDlg(LSMobileAddressBarView.this.getContext()).show(Common.INSTANCE.getCity(res), res.getBuilding(), res.getStreet(), res.getRemark(), res.getOrigAddress(), (city, building, street, notes) -> {
                                    if (!StringUtils.isNullOrEmpty(city)) {
                                        res.setCity(city);
                                    }
                                    if (!StringUtils.isNullOrEmpty(building)) {
                                        res.setBuilding(building);
                                    }
                                    if (!StringUtils.isNullOrEmpty(street)) {
                                        res.setStreet(street);
                                    }
                                    if (!StringUtils.isNullOrEmpty(notes)) {
                                        res.setRemark(notes);
                                    }
                                    LSMobileAddressBarView.this.applyResult(res);
                                    if ((AppState.isRDDriver(LSMobileAddressBarView.this.getContext()) || AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isAutomaticReservation()) && !LSMobileAddressBarView.this.isPickupInputFieldClicked) {
                                        LSMobileAddressBarView.this.mobileAddressBarListener.displayCarClassSelectionView(res);
                                    }
                                });
                            } else if (!res.isPrecise() && LSMobileAddressBarView.this.getContext() != null && AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isConfirmeNonPreciseAddressOnScreen()) {
                                LSMobileAddressBarView.this.showExternalProgress(true);
                                LSMobileAddressBarView.this.getAllAddressesFromGoogleGeocoder(LSMobileAddressBarView.this.mostRecentGoogleAddresses.subList(0, Math.min(5, LSMobileAddressBarView.this.mostRecentGoogleAddresses.size())), new GetAllAddressesFromGoogleGeocoderCallback() {
                                    @Override
                                    public void onSuccess(List<Ws_Address> addresses) {
                                        LSMobileAddressBarView.this.showExternalProgress(false);
                                        LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, LSMobileAddressBarView.this.getSelectedItem());
                                        if (addresses != null) {
                                            LSMobileAddressBarView.this.mobileAddressBarListener.confirmAddressOnScreen(addresses);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        LSMobileAddressBarView.this.showExternalProgress(false);
                                    }
                                });
                            } else if (res != null && LSMobileAddressBarView.this.getContext() != null) {
                                // On the plain path a stored entry keeps the text it was listed
                                // with: its display string is copied onto the geocoded address.
                                // The building-number path does not copy it.
                                if (AddressUtils.isCheckBuildingNumberRequire(LSMobileAddressBarView.this.getContext(), res, LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM)) {
                                    boolean showBuildingNumberDialog = !AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isSkipBuildingNumber();
                                    LSMobileAddressBarView.this.mobileAddressBarListener.askBuildingNumber(res, showBuildingNumberDialog, new ReservationMapFragment.ShowAddressCheckDialog() {
                                        @Override
                                        public void onSuccess(Ws_Address address) {
                                            LSMobileAddressBarView.this.applyResult(address);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    if (selectedItem != null && selectedItem.getDisplayString() != null && addrFromDb) {
                                        res.setDisplayString(selectedItem.getDisplayString());
                                    }
                                    LSMobileAddressBarView.this.applyResult(res);
                                }
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            LSMobileAddressBarView.this.showExternalProgress(false);
                            Logger.print(LSMobileAddressBarView.TAG, "Geocoder error " + msg);
                        }
                    }).execute(new Void[0]);
                    return;
                }
                // Stored and OSM entries already hold their address, so no lookup is made. A named
                // place is handled as in the ALL branch. With isForceFlightValidation, an airport
                // address goes through airportOnSuccess with the local airport info for its code.
                case STORED:
                case OSM: {
                    boolean addrFromDb = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position).getFilterType() == ItemFilter.FilterType.STORED;
                    SearchAdapterItemWrapper selectedItem = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position);
                    Ws_Address osmAddress = selectedItem.getOsmAddress();
                    LSMobileAddressBarView.this.showExternalProgress(true);
                    if (selectedItem.getRecentAddress() != null && !StringUtils.isNullOrEmpty(selectedItem.getRecentAddress().getNameOfPlace())) {
                        Ws_Address recentAddress = selectedItem.getRecentAddress();
                        LSMobileAddressBarView.this.showExternalProgress(false);
                        if (recentAddress != null && recentAddress.isPrecise() || AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isSkipBuildingNumber()) {
                            if (selectedItem != null && selectedItem.getDisplayString() != null && addrFromDb) {
                                recentAddress.setDisplayString(selectedItem.getDisplayString());
                            }
                            if (LSMobileAddressBarView.this.initParam != null && LSMobileAddressBarView.this.initParam.isForceFlightValidation()) {
                                if (recentAddress != null && recentAddress.isAirport()) {
                                    LSMobileAddressBarView.this.airportOnSuccess(LSMobileAddressBarView.this.appLocalDataSource.getAirportInfo(recentAddress.getAirport()), recentAddress, LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
                                    return;
                                }
                                LSMobileAddressBarView.this.applyResult(recentAddress);
                                return;
                            }
                            LSMobileAddressBarView.this.applyResult(recentAddress);
                            return;
                        }
                        LSMobileAddressBarView.this.mobileAddressBarListener.askBuildingNumber(recentAddress, false, new ReservationMapFragment.ShowAddressCheckDialog() {
                            @Override
                            public void onSuccess(Ws_Address address) {
                                LSMobileAddressBarView.this.applyResult(address);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        return;
                    } else if (osmAddress != null) {
                        if (!osmAddress.isPrecise() && LSMobileAddressBarView.this.getContext() != null && AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isConfirmeNonPreciseAddressOnScreen()) {
                            LSMobileAddressBarView.this.showExternalProgress(true);
                            LSMobileAddressBarView.this.getAllAddressesFromGoogleGeocoder(LSMobileAddressBarView.this.mostRecentGoogleAddresses.subList(0, Math.min(5, LSMobileAddressBarView.this.mostRecentGoogleAddresses.size())), new GetAllAddressesFromGoogleGeocoderCallback() {
                                @Override
                                public void onSuccess(List<Ws_Address> res) {
                                    LSMobileAddressBarView.this.showExternalProgress(false);
                                    LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, LSMobileAddressBarView.this.getSelectedItem());
                                    if (res != null) {
                                        LSMobileAddressBarView.this.mobileAddressBarListener.confirmAddressOnScreen(res);
                                    }
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    LSMobileAddressBarView.this.showExternalProgress(false);
                                }
                            });
                            return;
                        } else if (AddressUtils.isCheckBuildingNumberRequire(LSMobileAddressBarView.this.getContext(), osmAddress, LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM)) {
                            boolean showBuildingNumberDialog = !AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isSkipBuildingNumber();
                            LSMobileAddressBarView.this.mobileAddressBarListener.askBuildingNumber(osmAddress, showBuildingNumberDialog, new ReservationMapFragment.ShowAddressCheckDialog() {
                                @Override
                                public void onSuccess(Ws_Address address) {
                                    LSMobileAddressBarView.this.applyResult(address);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            return;
                        } else {
                            LSMobileAddressBarView.this.applyResult(osmAddress);
                            return;
                        }
                    } else {
                        return;
                    }
                }
                // Airport entries from the LS or wsjson place search. The code comes from the
                // entry's OSM address; when it equals the literal "???", the first word of the
                // entry text is used in its place.
                case AEROWAY: {
                    SearchAdapterItemWrapper item = LSMobileAddressBarView.this.searchAutoCompleteAdapter.getItem(position);
                    String airport = "";
                    String areaCode = "";
                    if (item != null && item.getOsmAddress() != null && item.getOsmAddress().getAirport() != null) {
                        airport = item.getOsmAddress().getAirport().equals("???") ? Common.INSTANCE.getFirstWord(item.getAddrString()) : item.getOsmAddress().getAirport();
                        areaCode = item.getOsmAddress().getAreaCode();
                    }
                    // With forced flight validation the OSM data is used directly. Entries
                    // without OSM data fetch their details below.
                    if (item != null && item.getOsmAddress() != null && LSMobileAddressBarView.this.initParam.isForceFlightValidation()) {
                        Ws_Address address = new Ws_Address();
                        address.setAirport(airport);
                        address.setAreaCode(areaCode);
                        address.setLatLng(item.getOsmAddress().getLat(), item.getOsmAddress().getLon());
                        address.setZoneId(item.getOsmAddress().getZoneId());
                        address.setCity(item.getOsmAddress().getCity());
                        LSMobileAddressBarView.this.airportOnSuccess(LSMobileAddressBarView.this.appLocalDataSource.getAirportInfo(address.getAirport()), address, LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
                        return;
                    }
                    // Without forced validation, or without OSM data, details are fetched from
                    // wsjson by OSM place id, and the airline dialog is requested whatever the row
                    // type, because enterAirline is passed as true.
                    LSMobileAddressBarView.this.lazyWsjsonApiService.get().getDetail(item.getOsmPlaceId(), AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).getSellarelGeoApiKey(), null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(details -> {
                        Ws_Address detailAddress = PlaceUtils.addressToWsAddress(details);
                        LSMobileAddressBarView.this.airportOnSuccess(LSMobileAddressBarView.this.appLocalDataSource.getAirportInfo(detailAddress.getAirport()), detailAddress, true);
                    }, throwable -> Timber.e("error from wsjson Api get detail: " + throwable.getLocalizedMessage()));
                    return;
                }
                default:
                    return;
            }
        }
    };
    /**
     * Passed to every SearchAutocompleteAdapter this view creates; its onFiltered callback does
     * nothing.
     */
    private SearchAutocompleteAdapter.FilterListener filterListener = new SearchAutocompleteAdapter.FilterListener() {
        @Override
        public void onFiltered() {
        }
    };
    /**
     * Shared by every row through createAddressItem. It turns typing, focus changes and right-icon
     * taps from the rows into searches and state changes.
     */
    private AddressItemView.LSAddressItemTextChange addressItemTextChangeCallback = new AddressItemView.LSAddressItemTextChange() {
        @Override
        public void onTextInAddressBarChange(final AddressItemView currentItem, final String latestSearchString) {
            ItemFilter.FilterType filterType;
            try {
                // The filter type comes from the adapter's filter. If that filter is not an
                // ItemFilter, the cast throws and null is used, which lets every query through to
                // doSearch.
                filterType = ((ItemFilter) LSMobileAddressBarView.this.searchAutoCompleteAdapter.getFilter()).getFilterType();
            } catch (Throwable e) {
                filterType = null;
            }
            // Queries reach doSearch only in EDIT_WITH_AUTOCOMPLETE and only with at least three
            // characters, unless the AIRPORT filter is active or the type is unknown. Shorter
            // text, such as "ab" under ALL, refreshes the airport list instead, and getAirports
            // looks airports up by location for text that short.
            if (LSMobileAddressBarView.this.getState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE && latestSearchString != null && (latestSearchString.length() >= 3 || filterType == ItemFilter.FilterType.AIRPORT || filterType == null)) {
                LSMobileAddressBarView.this.doSearch(currentItem, latestSearchString);
                return;
            }
            // Posted so the lookup starts after the text change has finished; a later doSearch
            // drops it if it has not run yet.
            LSMobileAddressBarView.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LSMobileAddressBarView.this.getAirports(latestSearchString);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onStartEditingAddressBar(AddressItemView item) {
            // Every new edit starts on the ALL tab, whatever tab was picked last time.
            if (LSMobileAddressBarView.this.filterView != null && LSMobileAddressBarView.this.filterView.getFilterType() != ItemFilter.FilterType.ALL) {
                LSMobileAddressBarView.this.filterView.setFilterType(ItemFilter.FilterType.ALL);
            }
            LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, item);
            LSMobileAddressBarView.this.setSelectedItem(item);
        }

        @Override
        public void onTextStopEditingInAddressBar(AddressItemView item) {
            // The soft keyboard is closed through the selected row's edit field window token, then
            // the autocomplete list and filter panel are hidden.
            if (LSMobileAddressBarView.this.getSelectedItem() != null && LSMobileAddressBarView.this.getSelectedItem().getTextEditView() != null) {
                InputMethodManager imm = (InputMethodManager) LSMobileAddressBarView.this.getContext().getSystemService("input_method");
                imm.hideSoftInputFromWindow(LSMobileAddressBarView.this.getSelectedItem().getTextEditView().getWindowToken(), 0);
            }
            LSMobileAddressBarView.this.setAutocompleteActivated(false);
        }

        @Override
        public void onRightIconButtonPressed(AddressItemView item, boolean isDisplayAsSelectedItem) {
            // Throws a RuntimeException when no row is given.
            LSMobileAddressBarView.this.assertNotNull(item);
            switch (item.getRightIconType()) {
                case DELETE_ICON:
                    // Delete while a saved address exists puts that address back and collapses the
                    // bar instead of clearing the row. An as-directed saved address does not
                    // count.
                    if (LSMobileAddressBarView.this.addressKeeperForBackButtonActions != null && !LSMobileAddressBarView.this.addressKeeperForBackButtonActions.isAsDirected()) {
                        item.setAddress(LSMobileAddressBarView.this.addressKeeperForBackButtonActions, true);
                        LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, item);
                        return;
                    }
                    switch (item.getType()) {
                        case PICK_UP_ADDRESS_ITEM:
                            // Delete on the pick-up acts only when it is the only row; it then
                            // returns to picking the point on the map.
                            if (LSMobileAddressBarView.this.addressViewItems.size() == 1) {
                                LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, item);
                                return;
                            }
                            return;
                        case DROP_OFF_ADDRESS_ITEM:
                            // A drop-off holding a Bth address leaves by-hour mode first. The row
                            // then receives new Ws_Address(true), and RESET makes the IN_ACTIVE
                            // transition run even when the bar already reports IN_ACTIVE.
                            if (item.getAddress() != null && item.getAddress().isBthAddress()) {
                                LSMobileAddressBarView.this.mobileAddressBarListener.cancelByHourMode();
                            }
                            LSMobileAddressBarView.this.setDropOffAddress(new Ws_Address(true));
                            LSMobileAddressBarView.this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.RESET;
                            LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, null);
                            return;
                        case STOP_ADDRESS_ITEM:
                            // The stop leaves the list and is animated away. With two or fewer
                            // rows left the bar collapses; otherwise it shows all rows again.
                            LSMobileAddressBarView.this.addressViewItems.remove(item);
                            item.hideWithAnimation();
                            LSMobileAddressBarView.this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.RESET;
                            if (LSMobileAddressBarView.this.getAddresses().size() <= 2) {
                                LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, null);
                                return;
                            } else {
                                LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL, null);
                                return;
                            }
                        default:
                            return;
                    }
                case AIRPORT_ICON:
                    // The airport icon opens typing on the row with the AIRPORT tab already
                    // selected.
                    LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, item);
                    LSMobileAddressBarView.this.filterView.setFilterType(ItemFilter.FilterType.AIRPORT);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Shared by every row and by the action button. A tap on a row, or on a direct child of a row,
     * starts editing it, subject to the reservation's edit rules and the current state.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View theClickedView) {
            AddressItemView addressItemView;
            // The action button reports its own taps through its LSByTheHourAddStopButtonListener,
            // so clicks on it are ignored here.
            if (theClickedView.equals(LSMobileAddressBarView.this.getAddressBarActionButton())) {
                return;
            }
            if (theClickedView instanceof AddressItemView) {
                addressItemView = (AddressItemView) theClickedView;
            } else if (theClickedView.getParent() != null && (theClickedView.getParent() instanceof AddressItemView)) {
                addressItemView = (AddressItemView) theClickedView.getParent();
            } else {
                addressItemView = null;
            }
            if (addressItemView != null && addressItemView.isEnabled()) {
                if (addressItemView.getType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM) {
                    LSMobileAddressBarView.this.isPickupInputFieldClicked = true;
                } else if (addressItemView.getType() == AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM) {
                    LSMobileAddressBarView.this.isPickupInputFieldClicked = false;
                }
                // When the job cannot be edited and gives a reason, the row is locked and the
                // listener is told CANNOT_EDIT_ADDRESS. The field is then set to IN_ACTIVE without
                // running setState, so the next tap is handled as if it came from the collapsed
                // bar.
                if (LSMobileAddressBarView.this.reservation != null && LSMobileAddressBarView.this.reservation.getJobInfo() != null && LSMobileAddressBarView.this.reservation.getJobInfo().getCantBeEdittedReason() != null && !LSMobileAddressBarView.this.reservation.getJobInfo().isCanBeEditted()) {
                    addressItemView.setNotEditable();
                    LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.CANNOT_EDIT_ADDRESS, addressItemView);
                    LSMobileAddressBarView.this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE;
                    return;
                }
                // From map editing a tap switches to typing. From the collapsed or expanded bar,
                // isMobileShowMapFirstForDropOff decides the start mode for every row type, and
                // with it the listener also hears that the map was chosen. Taps in any other state
                // are ignored.
                if (LSMobileAddressBarView.this.getState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
                    LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, addressItemView);
                } else if (LSMobileAddressBarView.this.getState() == ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE || LSMobileAddressBarView.this.getState() == ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL) {
                    LSMobileAddressBarView lSMobileAddressBarView = LSMobileAddressBarView.this;
                    lSMobileAddressBarView.setState(AppState.getInitParameters(lSMobileAddressBarView.getContext()).isMobileShowMapFirstForDropOff() ? ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP : ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, addressItemView);
                    if (AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isMobileShowMapFirstForDropOff()) {
                        LSMobileAddressBarView.this.mobileAddressBarListener.onDoMapClicked();
                    }
                }
            }
        }
    };
    /**
     * Results of the latest place search; processAutoCompleteResults replaces them. The
     * non-precise confirmation flows geocode up to its first five entries.
     */
    private List<AddressAutocomplete.GooglePlaceResult> mostRecentGoogleAddresses = new ArrayList();

    /**
     * Completion callback for geocoding several places in turn. onError can arrive once per failed
     * place while the sequence carries on, and onSuccess follows the last place with the addresses
     * that succeeded.
     */
    public interface GetAllAddressesFromGoogleGeocoderCallback {
        void onError(String str);

        void onSuccess(List<Ws_Address> list);
    }

    /**
     * Both constructors go through init. The field initialisers, including initParam,
     * appLocalDataSource and placesApi, have already run by then using this context.
     */
    public LSMobileAddressBarView(Context context) {
        super(context);
        init();
    }

    public LSMobileAddressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Kept only for the editability check in onClickListener.
     */
    @Override
    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    /**
     * Creates the action button once and appends it after the current holder children, then
     * refreshes its mode. Later calls only refresh the mode, so the button stays the last holder
     * child, which addStopAddress relies on.
     */
    private void createAddItemAndToggleButtons() {
        if (getAddressBarActionButton() == null) {
            setAddressBarActionButton(new LSByTheHourAddStopButton(getContext()));
            getAddressBarActionButton().setRoundTripAllowed(this.isRoundTripAvailable);
            getAddressBarActionButton().setOnClickListener(this.onClickListener);
            getAddressBarActionButton().setListener(new LSByTheHourAddStopButton.LSByTheHourAddStopButtonListener() {
                @Override
                public void onActionButtonClicked(LSByTheHourAddStopButton.LSAddressBarButtonMode mode) {
                    // Every mode tap is ignored while disableAllItems has turned items off.
                    if (!LSMobileAddressBarView.this.disableAddItems) {
                        switch (mode) {
                            case BY_THE_HOUR:
                                LSMobileAddressBarView.this.mobileAddressBarListener.openByHourDialog();
                                return;
                            case ADD_STOP: {
                                // A stop can only be added while the bar is collapsed or shows all items
                                if (LSMobileAddressBarView.this.getState() != ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL && LSMobileAddressBarView.this.getState() != ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE) {
                                    return;
                                }
                                // Adds an empty stop just before the drop-off and opens it for
                                // typing. Because the new stop has no address, no saved address is
                                // kept for it, so back removes the stop again.
                                AddressItemView itemToBeInputed = LSMobileAddressBarView.this.addStopAddress(null, 0);
                                LSMobileAddressBarView.this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE;
                                LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, itemToBeInputed);
                                return;
                            }
                            case OPEN_STOPS:
                                // Expands the bar so every stop row becomes visible.
                                LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL, null);
                                return;
                            default:
                                return;
                        }
                    }
                }

                @Override
                public void onRoundTripClicked(boolean checked) {
                    // Round-trip toggles reach the listener only while items are enabled.
                    if (!LSMobileAddressBarView.this.disableAddItems) {
                        LSMobileAddressBarView.this.mobileAddressBarListener.onRoundTripChecked(checked);
                    }
                }
            });
            this.wsAddressesHolder.addView(getAddressBarActionButton());
            // Starts GONE. The mode update decides when it is shown.
            getAddressBarActionButton().setVisibility(View.GONE);
        }
        // Runs on every call so the button follows the current rows and state.
        setAddressBarActionButtonMode();
    }

    /**
     * Converted to a new LatLng on each call; null until setLatestSearchLocation has supplied a
     * location.
     */
    private LatLng getLatestSearchLocation() {
        if (this.currentSearchLocation != null) {
            return new LatLng(this.currentSearchLocation.getLatitude(), this.currentSearchLocation.getLongitude());
        }
        return null;
    }

    private LSByTheHourAddStopButton getAddressBarActionButton() {
        return this.addressBarActionButton;
    }

    private void setAddressBarActionButton(LSByTheHourAddStopButton addButton) {
        this.addressBarActionButton = addButton;
    }

    public Ws_Address getLastKnownAddress() {
        return this.lastKnownAddress;
    }

    public void setLastKnownAddress(Ws_Address address) {
        this.lastKnownAddress = address;
    }

    /**
     * Acts only when the status changes. Once a driver is being sought or the trip is under way,
     * the pick-up row is disabled; a cancelled or finished trip disables every row and the action
     * button. Other statuses change nothing here, and rows already disabled are not enabled again.
     */
    private void setReservationStatus(Reservation.ReservationStatus status) {
        if (this.reservationStatus != status) {
            this.reservationStatus = status;
            switch (status) {
                case LOOKING_FOR_A_DRIVER:
                case CAR_ASSIGNED:
                case ON_LOCATION:
                case PICKED_UP:
                    List<AddressItemView> list = this.addressViewItems;
                    if (list != null && list.size() >= 1) {
                        this.addressViewItems.get(0).setEnabled(false);
                        return;
                    }
                    return;
                case CANCELLED:
                case DROPPED_OFF:
                    disableAllItems(true);
                    return;
                default:
                    return;
            }
        }
    }

    private Reservation.ReservationStatus getReservationStatus() {
        return this.reservationStatus;
    }

    public ILSMobileAddressBarView.LSAddressBarState getState() {
        return this.addressBarState;
    }

    /**
     * Central state transition. The by-hour guard runs before the equality check, the autocomplete
     * list is toggled before the field changes, and right icons are refreshed after the per-state
     * work so they see the new state and saved address. With quiet set, the listener is not
     * notified and no autocomplete event is logged.
     */
    private void setState(ILSMobileAddressBarView.LSAddressBarState state, AddressItemView currentSelectedItem, boolean quiet) {
        // Trying to type into a row holding a Bth address opens the by-hour dialog instead and
        // leaves the state unchanged.
        if (state == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE && currentSelectedItem != null && currentSelectedItem.getAddress() != null && currentSelectedItem.getAddress().isBthAddress()) {
            this.mobileAddressBarListener.openByHourDialog();
            return;
        }
        // A request for the current state is ignored; callers that need the work redone write
        // RESET into addressBarState first.
        if (this.addressBarState == state) {
            return;
        }
        setAutocompleteActivated(state == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE);
        this.addressBarState = state;
        switch (state) {
            case IN_ACTIVE:
                // Collapsed: first and last rows are visible, the button mode is recomputed for
                // the new state, and no row accepts typing.
                setAddressViewsToInActiveState(false);
                setAddressBarActionButtonMode();
                setAllViewsNotEditable();
                break;
            case SHOW_ALL:
                setAddressBarActionButtonMode();
                setAddressViewsToShowAllState();
                setAllViewsNotEditable();
                break;
            case EDIT_ON_MAP:
                // Only the chosen row stays visible, animated. A missing or as-directed address is
                // cleared so the row can show the map position. currentSelectedItem must be
                // non-null in this branch.
                setAllViewsNotEditable();
                hideAllItemsButEditable(currentSelectedItem, false);
                setItemToDisplayCurrentSearch(currentSelectedItem);
                setSelectedItem(currentSelectedItem);
                if (currentSelectedItem.getAddress() == null || currentSelectedItem.getAddress().isAsDirected()) {
                    currentSelectedItem.setAddress(null, true);
                }
                if (getAddressBarActionButton() != null) {
                    getAddressBarActionButton().hideWithAnimation();
                    break;
                }
                break;
            case EDIT_WITH_AUTOCOMPLETE:
                if (currentSelectedItem != null) {
                    // Before the row is cleared, its address is saved for back and delete, but
                    // only when more than one row exists. For example, with pick-up and drop-off
                    // set, editing the drop-off saves its address and back restores it. Other rows
                    // are hidden at once, without animation.
                    if (currentSelectedItem.getAddress() != null && this.addressViewItems.size() > 1) {
                        this.addressKeeperForBackButtonActions = currentSelectedItem.getAddress();
                    }
                    if (currentSelectedItem.getAddress() == null || currentSelectedItem.getAddress().isAsDirected()) {
                        currentSelectedItem.setAddress(null, true);
                    }
                    hideAllItemsButEditable(currentSelectedItem, true);
                    setItemToDisplayCurrentSearch(currentSelectedItem);
                    setSelectedItem(currentSelectedItem);
                    currentSelectedItem.setEditable();
                    if (getAddressBarActionButton() != null) {
                        getAddressBarActionButton().hideWithAnimation();
                    }
                    // With web autocomplete the listener takes over the typing, and the result
                    // returns through pushAddressFromExternalAutocomplete.
                    if (this.useAutocompleteWebLogic) {
                        this.mobileAddressBarListener.onAutocompleteSelected();
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Outside the two editing states the saved address is forgotten, so back and delete can no
        // longer restore it.
        if (this.addressBarState != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP && this.addressBarState != ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
            this.addressKeeperForBackButtonActions = null;
        }
        List<AddressItemView> list = this.addressViewItems;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                setRightIconForAddressBarItem(this.addressViewItems.get(i));
            }
        }
        // The listener is told IN_ACTIVE when the state is SHOW_ALL. Entering typing starts a new
        // logging session. Entering any other state after at least one counted search sends the
        // event and resets the counters, and a logging failure is only printed.
        if (!quiet) {
            this.mobileAddressBarListener.onStateChanged(this.addressBarState == ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL ? ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE : this.addressBarState);
            if (this.addressBarState == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
                cleanLogData();
            } else if (this.keyStrokeCount > 0) {
                try {
                    this.mobileAddressBarListener.logAutocompleteEvent(this.sessionId, this.keyStrokeCount, this.totalCharacterCount, this.startLoggingDtm, this.logAddress, this.logPlaceId, this.logStreetNum);
                    cleanLogData();
                } catch (Throwable t) {
                    Logger.print(TAG, "can not log autocomplete event");
                }
            }
        }
    }

    /**
     * Starts a new logging session: the timestamp is now, the session id is a fresh random UUID,
     * and the counters and chosen-entry fields are reset.
     */
    private void cleanLogData() {
        this.startLoggingDtm = System.currentTimeMillis();
        this.sessionId = UUID.randomUUID().toString();
        this.keyStrokeCount = 0;
        this.totalCharacterCount = 0;
        this.logAddress = null;
        this.logStreetNum = null;
        this.logPlaceId = null;
    }

    @Override
    public void setState(ILSMobileAddressBarView.LSAddressBarState state, AddressItemView currentSelectedItem) {
        setState(state, currentSelectedItem, false);
    }

    /**
     * Routed through the row click handler so the same editability and state rules as a tap apply;
     * rows not in the list are ignored.
     */
    @Override
    public void startEditingAddressBarItem(AddressItemView item) {
        List<AddressItemView> list = this.addressViewItems;
        if (list != null && list.size() > 0 && item != null && this.addressViewItems.contains(item)) {
            this.onClickListener.onClick(item);
        }
    }

    @Override
    public Ws_Address getSavedItemForBackAction() {
        // The saved address is offered only while editing on the map; in other states the caller
        // gets null.
        if (getState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
            return null;
        }
        return this.addressKeeperForBackButtonActions;
    }

    @Override
    public void setAllViewsNotEditable() {
        List<AddressItemView> list = this.addressViewItems;
        if (list != null) {
            for (AddressItemView view : list) {
                view.setNotEditable();
            }
        }
    }

    /**
     * Acts only when the flag changes. It enables or disables every row and, when rows exist, the
     * action button; the same flag also gates the button's callbacks.
     */
    @Override
    public void disableAllItems(boolean disable) {
        if (disable != this.disableAddItems) {
            this.disableAddItems = disable;
            List<AddressItemView> list = this.addressViewItems;
            if (list != null) {
                for (AddressItemView view : list) {
                    view.setEnabled(!disable);
                }
                if (getAddressBarActionButton() != null) {
                    getAddressBarActionButton().setEnabled(!disable);
                }
            }
        }
    }

    @Override
    public AddressItemView.AddressItemType getAddressTypeOfCurrentSearchItem() {
        AddressItemView addressItemView = this.selectedItem;
        if (addressItemView != null) {
            return addressItemView.getType();
        }
        return null;
    }

    /**
     * Chooses the button mode from the row count, the drop-off address and the state. The button
     * is hidden while editing and when only one row exists. With two rows, an as-directed drop-off
     * on a NEW reservation with isBTHEnabled offers by the hour, and a concrete non-Bth drop-off
     * offers a stop when getMaxStops is positive. With more rows, IN_ACTIVE shows OPEN_STOPS with
     * the stop count.
     */
    private void setAddressBarActionButtonMode() {
        assertNotNull(this.addressViewItems);
        if (getAddressBarActionButton() != null) {
            if (getState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP || getState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
                getAddressBarActionButton().hide();
                return;
            }
            // Counts the stop rows for the badge that OPEN_STOPS shows.
            int stopsFound = 0;
            for (AddressItemView item : this.addressViewItems) {
                if (item.getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
                    stopsFound++;
                }
            }
            if (this.addressViewItems.size() == 1) {
                getAddressBarActionButton().hide();
            } else if (this.addressViewItems.size() == 2) {
                Ws_Address address = this.addressViewItems.get(this.addressViewItems.size() - 1).getAddress();
                if (address == null) {
                    getAddressBarActionButton().hideWithAnimation();
                } else if (address.isAsDirected() && AppState.getInitParameters(getContext()).isBTHEnabled() && getReservationStatus() == Reservation.ReservationStatus.NEW) {
                    getAddressBarActionButton().showWithAnimation(LSByTheHourAddStopButton.LSAddressBarButtonMode.BY_THE_HOUR, 0);
                } else if (!address.isAsDirected() && !address.isBthAddress() && AppState.getInitParameters(getContext()).getMaxStops() > 0) {
                    getAddressBarActionButton().showWithAnimation(LSByTheHourAddStopButton.LSAddressBarButtonMode.ADD_STOP, 0);
                } else {
                    getAddressBarActionButton().hideWithAnimation();
                }
            } else if (this.addressViewItems.size() > 2) {
                if (getState() == ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE) {
                    getAddressBarActionButton().showWithAnimation(LSByTheHourAddStopButton.LSAddressBarButtonMode.OPEN_STOPS, stopsFound);
                } else if (getState() == ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL) {
                    // Add stop stays available while there are fewer than maxStopsAmount stops.
                    // With the default of 2, three rows (one stop) show ADD_STOP and four rows
                    // (two stops) hide the button.
                    if (this.maxStopsAmount > this.addressViewItems.size() - 2 && AppState.getInitParameters(getContext()).getMaxStops() > 0) {
                        getAddressBarActionButton().showWithAnimation(LSByTheHourAddStopButton.LSAddressBarButtonMode.ADD_STOP, 0);
                    } else {
                        getAddressBarActionButton().hideWithAnimation();
                    }
                } else {
                    getAddressBarActionButton().hideWithAnimation();
                }
            }
        }
    }

    @Override
    public AddressItemView getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * Falls back when no row has been marked: the only row, the drop-off when there are two rows,
     * or the row before the drop-off when there are more, such as index 2 of four rows, which is
     * the last stop.
     */
    public AddressItemView getItemToDisplayCurrentSearch() {
        AddressItemView selected = null;
        if (this.itemToDisplayCurrentSearch == null && this.addressViewItems != null) {
            if (this.addressViewItems.size() == 1) {
                selected = this.addressViewItems.get(0);
            } else if (this.addressViewItems.size() == 2) {
                selected = this.addressViewItems.get(1);
            } else if (this.addressViewItems.size() > 2) {
                selected = this.addressViewItems.get(this.addressViewItems.size() - 2);
            }
        } else {
            selected = this.itemToDisplayCurrentSearch;
        }
        return selected;
    }

    public void setItemToDisplayCurrentSearch(AddressItemView itemToDisplayCurrentSearch) {
        this.itemToDisplayCurrentSearch = itemToDisplayCurrentSearch;
    }

    public void setSelectedItem(AddressItemView selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Replaces only the RECENT group of the adapter; a null or empty list clears that group. The
     * refilter with an empty query is posted, so it runs after the current call returns.
     */
    private void setAddressesForAutoComplete(List<Ws_Address> res) {
        List<SearchAdapterItemWrapper> data = new ArrayList<>();
        if (res != null && !res.isEmpty()) {
            for (Ws_Address addr : res) {
                data.add(new SearchAdapterItemWrapper(addr));
            }
        }
        this.searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.RECENT, data);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                LSMobileAddressBarView.this.searchAutoCompleteAdapter.getFilter().filter("");
                LSMobileAddressBarView.this.searchAutoCompleteAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same as the recent-address update, but for the AIRPORT group.
     */
    private void setAirportsForAutocomplete(List<Ws_AirportInfo> list) {
        List<SearchAdapterItemWrapper> data = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (Ws_AirportInfo addr : list) {
                data.add(new SearchAdapterItemWrapper(addr));
            }
        }
        this.searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.AIRPORT, data);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                LSMobileAddressBarView.this.searchAutoCompleteAdapter.getFilter().filter("");
                LSMobileAddressBarView.this.searchAutoCompleteAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Showing waits 350 ms and hiding is posted with no delay. Both go through handler, so a
     * doSearch that empties the handler queue first drops the pending change.
     */
    private void setAutocompleteActivated(boolean activated) {
        ListView listView = this.autoCompleteListView;
        // Visibility changes only when the list is not already in the target state.
        if (listView != null && (!activated || listView.getVisibility() != View.VISIBLE) && (activated || this.autoCompleteListView.getVisibility() != View.GONE)) {
            if (activated) {
                this.handler.postDelayed(() -> {
                    // The filter panel and the list appear together, and the list scrolls back to
                    // its first entry.
                    this.filterView.setVisibility(View.VISIBLE);
                    this.autoCompleteListView.setVisibility(View.VISIBLE);
                    ListView autoCompleteList = this.autoCompleteListView;
                    if (autoCompleteList != null) {
                        autoCompleteList.smoothScrollToPosition(0);
                    }
                }, 350L);
                return;
            }
            this.handler.postDelayed(() -> {
                this.autoCompleteListView.setVisibility(View.GONE);
                this.filterView.setVisibility(View.GONE);
            }, 0L);
        }
    }

    /**
     * Builds the children in order: the scroll view with the row holder, the filter panel, then
     * the autocomplete list. createWsAddressesView already runs setState while the list is still
     * null, and the null check in setAutocompleteActivated covers that.
     */
    private void init() {
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        // The height of 500 px is replaced by the layout the view is put in.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 500);
        lp.rightMargin = (int) DisplayUtils.dp2pixel(getContext(), 8.0f);
        lp.leftMargin = (int) DisplayUtils.dp2pixel(getContext(), 8.0f);
        lp.topMargin = (int) DisplayUtils.dp2pixel(getContext(), getTopMargin());
        lp.bottomMargin = (int) DisplayUtils.dp2pixel(getContext(), 2.0f);
        setLayoutParams(lp);
        this.wsAddressesScrollView = new ScrollView(getContext());
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.wsAddressesScrollView.setLayoutParams(scrollParams);
        addView(this.wsAddressesScrollView);
        this.wsAddressesScrollView.addView(createWsAddressesView());
        this.filterView = new AutocompleteAddressViewFilterPanel(getContext());
        this.filterView.setCallback(new AutocompleteAddressViewFilterPanel.FilterAddressAutocompleteViewInterface() {
            // The airport tab logs an analytics event and clears the search text. Every tab change
            // sets the filter type, refilters with an empty query and scrolls the list to the top.
            @Override
            public void onAutocompleteFilterTypePicked(ItemFilter.FilterType filterType) {
                if (filterType == ItemFilter.FilterType.AIRPORT) {
                    if (LSMobileAddressBarView.this.getContext() != null) {
                        AnalyticUtils.logEvent(LSMobileAddressBarView.this.getContext(), EventType.SELECT_AIRPORT_TAB);
                    }
                    LSMobileAddressBarView.this.itemToDisplayCurrentSearch.getTextEditView().setText("");
                }
                ((ItemFilter) LSMobileAddressBarView.this.searchAutoCompleteAdapter.getFilter()).setFilterType(filterType);
                ((ItemFilter) LSMobileAddressBarView.this.searchAutoCompleteAdapter.getFilter()).filter("");
                LSMobileAddressBarView.this.searchAutoCompleteAdapter.notifyDataSetChanged();
                if (LSMobileAddressBarView.this.autoCompleteListView != null) {
                    LSMobileAddressBarView.this.autoCompleteListView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void openMapClicked() {
                // Opens map editing on the selected row; only a drop-off also tells the listener
                // that the map was chosen.
                if (LSMobileAddressBarView.this.getSelectedItem() != null) {
                    if (LSMobileAddressBarView.this.getContext() != null) {
                        AnalyticUtils.logEvent(LSMobileAddressBarView.this.getContext(), EventType.SELECT_MAP_TAB);
                    }
                    LSMobileAddressBarView.this.setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, LSMobileAddressBarView.this.getSelectedItem());
                    if (LSMobileAddressBarView.this.getCurrentItemType() == AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM) {
                        LSMobileAddressBarView.this.mobileAddressBarListener.onDoMapClicked();
                    }
                }
            }
        });
        addView(this.filterView);
        this.filterView.setVisibility(View.GONE);
        this.autoCompleteListView = new ListView(getContext());
        DisplayUtils.getDisplaySize(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) DisplayUtils.dp2pixel(getContext(), 8.0f);
        // Half of the screen minus the address item, the top margin and the filter panel
        params.height = (int) (DisplayUtils.getDisplaySize(getContext()).y / 2.0f) - (((int) DisplayUtils.dp2pixel(getContext(), WS_ADDRESS_VIEW_ITEM_SIZE_IN_DP)) + getTopMargin() + ((int) DisplayUtils.dp2pixel(getContext(), AutocompleteAddressViewFilterPanel.FILTER_VIEW_HEIGHT)));
        params.setMargins(margin, margin, margin, 0);
        this.autoCompleteListView.setLayoutParams(params);
        this.autoCompleteListView.setBackgroundResource(R.drawable.address_bar_border_radius_shape);
        this.autoCompleteListView.setVisibility(View.GONE);
        // Every list tap goes to autoCompleteOnItemClickListener.
        this.autoCompleteListView.setOnItemClickListener(this.autoCompleteOnItemClickListener);
        addView(this.autoCompleteListView);
        // Created once. The search callbacks later swap its groups through replaceData instead of
        // building new adapters.
        if (this.searchAutoCompleteAdapter == null) {
            this.searchAutoCompleteAdapter = new SearchAutocompleteAdapter(getContext(), new ArrayList<>(), this.filterListener);
        }
        this.autoCompleteListView.setAdapter(this.searchAutoCompleteAdapter);
        // The circle paint fills and strokes; the line paint only strokes. Both use a 3 px stroke.
        this.smallCirclesForAddressViewItems = new Paint();
        this.smallCirclesForAddressViewItems.setColor(Color.parseColor("#4caf50"));
        this.smallCirclesForAddressViewItems.setStrokeWidth(3.0f);
        this.smallCirclesForAddressViewItems.setStyle(Paint.Style.FILL_AND_STROKE);
        this.lineBetweenCircles = new Paint();
        this.lineBetweenCircles.setColor(Color.parseColor("#000000"));
        this.lineBetweenCircles.setStrokeWidth(3.0f);
        this.lineBetweenCircles.setStyle(Paint.Style.STROKE);
    }

    private void getAllAddressesFromGoogleGeocoder(final List<AddressAutocomplete.GooglePlaceResult> mostRecentGoogleAddresses, final GetAllAddressesFromGoogleGeocoderCallback callback) {
        // Starts the sequential geocoding at index 0 with an empty result list. An empty list
        // reports no addresses, as when every lookup fails.
        if (mostRecentGoogleAddresses.isEmpty()) {
            callback.onSuccess(new ArrayList<>());
            return;
        }
        getAllAddressesFromGoogleGeocoder(new ArrayList(), mostRecentGoogleAddresses, 0, callback);
    }

    // Geocodes the places one after another, collecting the results into addressResult
    private void getAllAddressesFromGoogleGeocoder(final List<Ws_Address> addressResult, final List<AddressAutocomplete.GooglePlaceResult> mostRecentGoogleAddresses, final int index, final GetAllAddressesFromGoogleGeocoderCallback callback) {
        // Each lookup starts from the previous lookup's callback, so only one runs at a time and
        // the results keep the input order, minus failures. For three places, indexes 0, 1 and 2
        // are geocoded in turn and onSuccess fires after index 2. Without a context nothing starts
        // and no callback fires.
        if (getContext() != null) {
            AddressAutocomplete.GooglePlaceResult placeResult = mostRecentGoogleAddresses.get(index);
            // A place id is geocoded BY_PLACEID and otherwise the address text BY_STR; both share
            // the current session id.
            new GeocoderTask(getContext(), placeResult.googlePlaceId != null ? placeResult.googlePlaceId : placeResult.address, placeResult.googlePlaceId != null ? GeocoderTask.GeocoderType.BY_PLACEID : GeocoderTask.GeocoderType.BY_STR, this.sessionId, new GeocoderTask.Callback() {
                @Override
                public void onSuccess(Ws_Address addr) {
                    addressResult.add(addr);
                    nextAddress();
                }

                @Override
                public void onError(String msg) {
                    callback.onError(msg);
                    nextAddress();
                }

                private void nextAddress() {
                    if (mostRecentGoogleAddresses.size() - 1 == index) {
                        callback.onSuccess(addressResult);
                    } else if (mostRecentGoogleAddresses.size() - 1 > index) {
                        LSMobileAddressBarView.this.getAllAddressesFromGoogleGeocoder(addressResult, mostRecentGoogleAddresses, index + 1, callback);
                    }
                }
            }).execute(new Void[0]);
        }
    }

    /**
     * Puts the airport code on the address. When enterAirline is set, AirportInfoDialog lets the
     * user add flight details before the result is applied; otherwise the address is applied at
     * once. Meet and greet is offered when it is enabled and the airport is not flagged as having
     * no inside pickup; missing airport info allows it. Nothing happens for a null address or
     * without a context.
     */
    private void airportOnSuccess(Ws_AirportInfo airportInfo, final Ws_Address res, boolean enterAirline) {
        if (res != null && getContext() != null) {
            if (airportInfo != null) {
                res.setAirport(airportInfo.getCode());
            } else {
                res.setAirport(res.getAirport());
            }
            if (enterAirline) {
                new AirportInfoDialog(getContext()).show(res, getReservationDateTime(), AppState.getInitParameters(getContext()).isMeetAndGreetEnabled() && (airportInfo == null || !airportInfo.isNoInsidePickup()), new AirportInfoDialog.Callback() {
                    @Override
                    public void onAirportFieldsNotSet() {
                    }

                    @Override
                    public void onOk(Ws_Address addressWithDetails) {
                        LSMobileAddressBarView.this.applyResult(addressWithDetails);
                    }
                });
            } else {
                applyResult(res);
            }
        }
    }

    /**
     * Supplies the listener's reservation time to AirportInfoDialog.
     */
    private Date getReservationDateTime() {
        return this.mobileAddressBarListener.getReservationDateTime();
    }

    /**
     * Second stage of applying. With isMatchAddressInJlimo the address is matched through JLimo
     * and the matched address is applied; a failed or throwing match applies the original address,
     * and progress is hidden either way.
     */
    private void applyResultInt(final Ws_Address res) {
        if (AppState.getInitParameters(getContext()).isMatchAddressInJlimo()) {
            try {
                showExternalProgress(true);
                AddressUtils.verifyAddressThroughJlimo(res, new AddressUtils.VerifyAddressThroughJlimoCallback() {
                    @Override
                    public void onSuccess(Ws_Address newRes) {
                        LSMobileAddressBarView.this.showExternalProgress(false);
                        LSMobileAddressBarView.this.applyResultInternal(newRes);
                    }

                    @Override
                    public void onError(String msg) {
                        LSMobileAddressBarView.this.showExternalProgress(false);
                        LSMobileAddressBarView.this.applyResultInternal(res);
                        Logger.print(LSMobileAddressBarView.TAG, "Couldn't verify address through jlimo " + msg);
                    }
                });
                return;
            } catch (Exception e) {
                showExternalProgress(false);
                applyResultInternal(res);
                e.printStackTrace();
                return;
            }
        }
        applyResultInternal(res);
    }

    @Override
    public void pushAddressFromExternalAutocomplete(Ws_Address address) {
        // Ignored unless web autocomplete is on; the pushed address then takes the usual
        // applyResult route.
        if (this.useAutocompleteWebLogic) {
            applyResult(address);
        }
    }

    /**
     * Entry point for every chosen address. With polygon checks enabled, AddressUtils may swap in
     * an address from internal resources before continuing. In both cases the chain goes through
     * applyResultInt to applyResultInternal.
     */
    private void applyResult(final Ws_Address res) {
        if (AppState.getInitParameters(getContext()).isCheckLocationPolygonsOnAutocomplete()) {
            AddressUtils.getAddressFromInternalResources(getContext(), res, new AddressUtils.AddressFromInternalResourcesListener() {
                @Override
                public void onContinue(Ws_Address addr) {
                    LSMobileAddressBarView.this.applyResultInt(addr);
                }
            });
        } else {
            applyResultInt(res);
        }
    }

    /**
     * Writes the address onto the selected row, collapses or expands the bar, and logs an
     * analytics event for the row type.
     */
    private void applyResultInternal(Ws_Address res) {
        if (res != null && getSelectedItem() != null) {
            getSelectedItem().setNotEditable();
            getSelectedItem().setAddress(res, true);
        }
        if (getState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP || getState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
            List<AddressItemView> list = this.addressViewItems;
            // When the drop-off was being edited, it becomes the row whose type drives analytics.
            // getSelectedItem must be non-null here.
            if (list != null && list.size() >= 2 && getSelectedItem().equals(this.addressViewItems.get(this.addressViewItems.size() - 1))) {
                setItemToDisplayCurrentSearch(this.addressViewItems.get(this.addressViewItems.size() - 1));
            }
        }
        showExternalProgress(false);
        // With web autocomplete the state is forced to EDIT_WITH_AUTOCOMPLETE, so the collapse
        // below always counts as a change and its work runs.
        if (this.useAutocompleteWebLogic) {
            this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE;
        }
        // The chosen address is recorded before setState, because leaving the edit state is when
        // the autocomplete event is logged with these fields. A null address leaves logStreetNum
        // null.
        try {
            this.logStreetNum = res.getBuildingStreet();
            this.logAddress = res.getAddress();
        } catch (Throwable t) {
            this.logStreetNum = null;
        }
        // Two rows or fewer collapse the bar; more rows show all of them.
        if (getAddresses() != null) {
            if (getAddresses().size() <= 2) {
                setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, null);
            } else {
                setState(ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL, null);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        if (res != null && res.getAddress() != null) {
            params.put(AnalyticUtils.ADDRESS_KEY, res.getAddress());
        }
        // The event depends on getCurrentItemType, the row marked for the current search, and
        // carries the address text when there is one.
        switch (getCurrentItemType()) {
            case PICK_UP_ADDRESS_ITEM:
                if (getContext() != null) {
                    AnalyticUtils.logEvent(getContext(), EventType.SET_PICK_UP, params);
                    return;
                }
                return;
            case DROP_OFF_ADDRESS_ITEM:
                if (getContext() != null) {
                    AnalyticUtils.logEvent(getContext(), EventType.SET_DROP_OFF, params);
                    return;
                }
                return;
            case STOP_ADDRESS_ITEM:
                if (getContext() != null) {
                    AnalyticUtils.logEvent(getContext(), EventType.SET_STOP, params);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Creates the row holder with a draw override that paints route markers over its children,
     * then adds the pick-up row and enters EDIT_ON_MAP on it. addressViewItems must be assigned
     * before that setState, because setState iterates it.
     */
    private View createWsAddressesView() {
        this.wsAddressesHolder = new LinearLayout(getContext()) {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                // Each visible row that is not animating gets a circle 35 dp from the left,
                // centred vertically on the row. The radius is 5 px on tablets and 10 px
                // elsewhere.
                for (AddressItemView item : LSMobileAddressBarView.this.addressViewItems) {
                    if (item.getVisibility() != View.GONE && !item.isAnimationRunning()) {
                        switch (item.getType()) {
                            case PICK_UP_ADDRESS_ITEM:
                                // The circle paint is shared, so its colour is reset for every row
                                // before drawing.
                                LSMobileAddressBarView.this.smallCirclesForAddressViewItems.setColor(Color.parseColor(LSMobileAddressBarView.PU_CIRCLE_COLOR));
                                break;
                            case DROP_OFF_ADDRESS_ITEM:
                                LSMobileAddressBarView.this.smallCirclesForAddressViewItems.setColor(Color.parseColor(LSMobileAddressBarView.DO_CIRCLE_COLOR));
                                break;
                            case STOP_ADDRESS_ITEM:
                                LSMobileAddressBarView.this.smallCirclesForAddressViewItems.setColor(Color.parseColor(LSMobileAddressBarView.STOP_CIRCLE_COLOR));
                                break;
                            default:
                                break;
                        }
                        canvas.drawCircle(DisplayUtils.dp2pixel(getContext(), 35.0f), item.getTop() + (item.getHeight() / 2), DisplayUtils.isTablet(getContext()) ? 5.0f : 10.0f, LSMobileAddressBarView.this.smallCirclesForAddressViewItems);
                    }
                }
                // Connecting line between the first and the last circle in the collapsed state
                if (LSMobileAddressBarView.this.getState() == ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE && LSMobileAddressBarView.this.addressViewItems.size() > 1 && !LSMobileAddressBarView.this.addressViewItems.get(0).isAnimationRunning() && !LSMobileAddressBarView.this.addressViewItems.get(1).isAnimationRunning()) {
                    // The line runs from 18 px below the first circle's centre to 18 px above the
                    // last circle's centre, so it stops short of both circles.
                    canvas.drawLine(DisplayUtils.dp2pixel(getContext(), 35.0f), LSMobileAddressBarView.this.addressViewItems.get(0).getTop() + (LSMobileAddressBarView.this.addressViewItems.get(0).getHeight() / 2) + 18, DisplayUtils.dp2pixel(getContext(), 35.0f), (LSMobileAddressBarView.this.addressViewItems.get(LSMobileAddressBarView.this.addressViewItems.size() - 1).getTop() + (LSMobileAddressBarView.this.addressViewItems.get(LSMobileAddressBarView.this.addressViewItems.size() - 1).getHeight() / 2)) - 18, LSMobileAddressBarView.this.lineBetweenCircles);
                }
            }
        };
        // ViewGroups skip their own draw pass by default; this makes the draw override above run.
        this.wsAddressesHolder.setWillNotDraw(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.wsAddressesHolder.setOrientation(LinearLayout.VERTICAL);
        this.wsAddressesHolder.setLayoutParams(params);
        AddressItemView pickUp = createPickUpLocation();
        this.wsAddressesHolder.addView(pickUp);
        this.addressViewItems = new ArrayList<>();
        this.addressViewItems.add(pickUp);
        setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, pickUp);
        return this.wsAddressesHolder;
    }

    private AddressItemView createPickUpLocation() {
        // Row created with no address and the given hint text.
        return createAddressItem("Pick up location", null, AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
    }

    /**
     * Returns one entry per row in row order, with null for rows without an address, or null when
     * no list exists. Callers compare its size with two to choose between collapsing and
     * expanding.
     */
    @Override
    public List<Ws_Address> getAddresses() {
        if (this.addressViewItems != null) {
            List<Ws_Address> ret = new ArrayList<>();
            for (int i = 0; i < this.addressViewItems.size(); i++) {
                ret.add(this.addressViewItems.get(i).getAddress());
            }
            return ret;
        }
        return null;
    }

    @Override
    public void setAddresses(List<Ws_Address> addresses, Reservation.ReservationStatus status, boolean changeState) {
        if (addresses != null) {
            if (status != null) {
                setReservationStatus(status);
            }
            int i = 0;
            if (this.addressViewItems != null) {
                // Walks backwards so removing a stop does not shift rows still to be visited. The
                // pick-up and drop-off rows are kept and reused.
                for (int itemIndex = this.addressViewItems.size() - 1; itemIndex >= 0; itemIndex--) {
                    AddressItemView view = this.addressViewItems.get(itemIndex);
                    if (view.getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
                        this.wsAddressesHolder.removeView(view);
                        this.addressViewItems.remove(view);
                    }
                }
            } else {
                this.addressViewItems = new ArrayList<>();
                this.wsAddressesHolder.removeAllViews();
            }
            // Pick-up unknown with an as-directed drop-off: the drop-off is removed from the
            // caller's own list, leaving one null entry. The one-address branch then runs, and the
            // pick-up falls back to lastKnownAddress.
            if (addresses.size() == 2 && addresses.get(0) == null && addresses.get(1).isAsDirected()) {
                addresses.remove(addresses.get(1));
            }
            if (addresses.size() == 0) {
                setPickUpAddress(null);
                if (changeState) {
                    this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.RESET;
                    // Quiet, so the listener is not told; RESET makes the EDIT_ON_MAP work run
                    // even if the bar was already there.
                    setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, this.addressViewItems.get(0), true);
                }
            } else if (addresses.size() == 1) {
                setPickUpAddress(addresses.get(0));
                // setDropOffAddress returns at once for null, so an existing drop-off row keeps
                // its address.
                setDropOffAddress(null);
                if (changeState) {
                    this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.RESET;
                    setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, this.addressViewItems.get(0));
                }
            } else if (addresses.size() == 2) {
                // For RD drivers or automatic reservations, when the pick-up row was not the last
                // one tapped, the state follows the reservation: IN_ACTIVE while a driver is
                // sought, unchanged from RESET once a car is assigned, and otherwise quiet typing
                // on the drop-off.
                if (!this.isPickupInputFieldClicked && (AppState.isRDDriver(getContext()) || AppState.getInitParameters(getContext()).isAutomaticReservation())) {
                    setPickUpAddress(addresses.get(0));
                    setDropOffAddress(addresses.get(1));
                    if (changeState) {
                        this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.RESET;
                        if (this.reservationStatus == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
                            setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, null);
                        } else if (this.reservationStatus != Reservation.ReservationStatus.CAR_ASSIGNED) {
                            setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, this.addressViewItems.get(1), true);
                        }
                    }
                } else {
                    setPickUpAddress(addresses.get(0));
                    setDropOffAddress(addresses.get(1));
                    if (changeState) {
                        this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.RESET;
                        setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, null);
                    }
                }
            } else {
                setPickUpAddress(addresses.get(0));
                setDropOffAddress(addresses.get(addresses.size() - 1));
                // For pick-up, two stops and drop-off, stopsCount is 3, so indexes 1 and 2 are
                // added as stops in order.
                int stopsCount = addresses.size() - 1;
                for (int stopIndex = 1; stopIndex < stopsCount; stopIndex++) {
                    addStopAddress(addresses.get(stopIndex), stopIndex);
                }
                if (changeState) {
                    this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.RESET;
                    setState(ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL, null);
                }
            }
            // setState refreshes icons itself; without a state change they are refreshed here.
            if (!changeState && this.addressViewItems != null) {
                while (i < this.addressViewItems.size()) {
                    setRightIconForAddressBarItem(this.addressViewItems.get(i));
                    i++;
                }
            }
        }
    }

    /**
     * Adds or updates a stop row. An existing stop at position is updated in place and null is
     * returned; this needs a position other than 0 that is below the last index. Otherwise a new
     * empty or filled stop is created before the drop-off, which requires at least a pick-up and a
     * drop-off, else it throws.
     */
    private AddressItemView addStopAddress(Ws_Address address, int position) {
        List<AddressItemView> list;
        if (position != 0 && (list = this.addressViewItems) != null && list.size() - 1 > position && this.addressViewItems.get(position).getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
            this.addressViewItems.get(position).setAddress(address, true);
            return null;
        } else if (this.addressViewItems == null || this.addressViewItems.size() <= 1) {
            throw new RuntimeException("Invalid state before addStopAddress");
        } else {
            AddressItemView view = createAddressItem("Enter stop location", address, AddressItemView.AddressItemType.STOP_ADDRESS_ITEM);
            this.addressViewItems.add(this.addressViewItems.size() - 1, view);
            // The new row starts hidden; the next state change shows or hides it.
            view.setVisibility(View.GONE);
            // The holder's last two children are the drop-off and the action button, so index
            // childCount - 2 puts the stop just before the drop-off. With children pick-up,
            // drop-off and button, the index is 1. The drop-off then loses its right icon.
            this.wsAddressesHolder.addView(view, this.wsAddressesHolder.getChildCount() - 2);
            this.addressViewItems.get(this.addressViewItems.size() - 1).setRightIcon(AddressItemView.RightIconType.NO_ICON);
            return view;
        }
    }

    /**
     * Every row shares the text callback and the click listener, so all row events reach the
     * handlers above.
     */
    private AddressItemView createAddressItem(String hint, Ws_Address address, AddressItemView.AddressItemType type) {
        AddressItemView view = new AddressItemView(getContext(), type, hint);
        view.setAddress(address, true);
        view.setTextEditingCallback(this.addressItemTextChangeCallback);
        view.setOnClickListener(this.onClickListener);
        return view;
    }

    /**
     * Creates the pick-up row when there are no rows, and otherwise writes into row 0. A null
     * address uses lastKnownAddress, which may itself be null.
     */
    private void setPickUpAddress(Ws_Address address) {
        if (this.addressViewItems == null) {
            this.addressViewItems = new ArrayList();
        }
        Ws_Address pickUpAddress = address;
        if (pickUpAddress == null) {
            pickUpAddress = this.lastKnownAddress;
        }
        if (this.addressViewItems.size() == 0) {
            AddressItemView pickUpview = createAddressItem("Set pick up address", pickUpAddress, AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
            if (this.addressViewItems.isEmpty()) {
                this.addressViewItems.add(pickUpview);
            } else {
                this.addressViewItems.set(0, pickUpview);
            }
            this.wsAddressesHolder.addView(this.addressViewItems.get(0));
        } else {
            this.addressViewItems.get(0).setAddress(pickUpAddress, true);
        }
    }

    /**
     * Needs a pick-up row, else it throws. The second row is created hidden and shown by the next
     * state change; with more rows the last row is updated. Every non-null call ends by creating
     * or refreshing the action button.
     */
    private void setDropOffAddress(Ws_Address address) {
        assertNotNull(this.addressViewItems);
        if (address == null) {
            return;
        }
        if (this.addressViewItems.isEmpty()) {
            throw new RuntimeException("Something wrong on setDropOff - don't have pick up");
        } else if (this.addressViewItems.size() == 1) {
            AddressItemView view = createAddressItem("Enter destination", address, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM);
            this.addressViewItems.add(view);
            this.wsAddressesHolder.addView(view);
            view.setVisibility(View.GONE);
        } else {
            this.addressViewItems.get(this.addressViewItems.size() - 1).setAddress(address, true);
        }
        createAddItemAndToggleButtons();
    }

    @Override
    public void hideAddressBar() {
        // Slides the bar away only while the user is positioning on the map; in other states the
        // call is just logged.
        Logger.print("LSMap", "hideAddressBar was called, state = " + getState());
        if (getState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
            setMapMoving(true);
        }
    }

    @Override
    public void showAddressBar(boolean isByUser) {
        // A user gesture first collapses an expanded stop list; the bar always slides back in.
        Logger.print("LSMap", "showAddressBar was called isByUser = " + isByUser + ", state = " + getState());
        if (isByUser && getState() == ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL) {
            setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, null);
        }
        setMapMoving(false);
    }

    @Override
    public void setRecentAddresses(List<Ws_Address> list) {
        // Fills the RECENT group of the autocomplete list.
        setAddressesForAutoComplete(list);
    }

    @Override
    public void setAirports(List<Ws_AirportInfo> list) {
        // Fills the AIRPORT group of the autocomplete list.
        setAirportsForAutocomplete(list);
    }

    @Override
    public void setMaxStopsAmount(int stopsAmount) {
        this.maxStopsAmount = stopsAmount;
    }

    @Override
    public AddressItemView.AddressItemType getCurrentItemType() {
        AddressItemView addressItemView = this.itemToDisplayCurrentSearch;
        if (addressItemView != null) {
            return addressItemView.getType();
        }
        return null;
    }

    @Override
    public void setRoundTripAvailable(boolean roundTrip) {
        this.isRoundTripAvailable = roundTrip;
    }

    @Override
    public void resetAddressView() {
        List<AddressItemView> list = this.addressViewItems;
        if (list != null) {
            list.clear();
        }
        this.addressViewItems = new ArrayList();
        this.wsAddressesHolder.removeAllViews();
        if (getAddressBarActionButton() != null) {
            this.wsAddressesHolder.removeView(getAddressBarActionButton());
            setAddressBarActionButton(null);
        }
        this.addressBarState = ILSMobileAddressBarView.LSAddressBarState.RESET;
    }

    @Override
    public void setLatestSearchLocation(Location latestSearchLocation) {
        this.currentSearchLocation = latestSearchLocation;
    }

    @Override
    public ILSMobileAddressBarView.LSAddressBarState getAddressBarState() {
        if (getState() == ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL) {
            return ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE;
        }
        return getState();
    }

    @Override
    public void setMobileAddressBarListener(ILSMobileAddressBarView.MobileAddressBarListener logListener) {
        this.mobileAddressBarListener = logListener == null ? ILSMobileAddressBarView.DEFAULT_EXTERNAL_AUTO_COMPLETE_LISTENER : logListener;
    }

    /**
     * Shows the first and last rows and hides the middle ones. A stop without an address is
     * dropped from the list, so an unfinished stop does not outlive the collapse.
     */
    private void setAddressViewsToInActiveState(boolean skipAnimation) {
        AddressItemView addStopItem = null;
        int size = this.addressViewItems.size();
        for (int i = 0; i < size; i++) {
            if (i == 0 || i == size - 1) {
                this.addressViewItems.get(i).showWithAnimation();
            } else {
                Ws_Address addressOnItem = this.addressViewItems.get(i).getAddress();
                if (skipAnimation) {
                    this.addressViewItems.get(i).hide();
                } else {
                    this.addressViewItems.get(i).hideWithAnimation();
                }
                if (addressOnItem == null && this.addressViewItems.get(i).getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
                    addStopItem = this.addressViewItems.get(i);
                }
            }
        }
        if (addStopItem != null) {
            this.addressViewItems.remove(addStopItem);
        }
    }

    /**
     * Hides every row except the one being edited, with or without animation, and brings that row
     * in if it was hidden.
     */
    private void hideAllItemsButEditable(AddressItemView item, boolean skipAnimation) {
        if (this.addressViewItems != null && item != null) {
            for (AddressItemView view : this.addressViewItems) {
                if (!view.equals(item)) {
                    if (skipAnimation) {
                        view.hide();
                    } else {
                        view.hideWithAnimation();
                    }
                }
            }
            // The edited item is animated in only if it was hidden.
            if (item.getVisibility() != View.VISIBLE) {
                item.showWithAnimation();
            }
        }
    }

    /**
     * Animates every row into view, stops included.
     */
    private void setAddressViewsToShowAllState() {
        List<AddressItemView> list = this.addressViewItems;
        if (list != null) {
            for (AddressItemView view : list) {
                view.showWithAnimation();
            }
        }
    }

    @Override
    public void setCurrentLocationToDisplayWhileSearchingOnMap(Ws_Address address) {
        setLastKnownAddress(address);
        if (this.addressBarState != ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE && this.addressBarState != ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL && getItemToDisplayCurrentSearch() != null) {
            getItemToDisplayCurrentSearch().setAddress(address, false);
        }
    }

    @Override
    public int getViewHeight() {
        if (this.addressViewItems != null && this.addressViewItems.size() > 0) {
            int itemsAmount = this.addressViewItems.size();
            if (getState() == ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE) {
                itemsAmount = 2;
            }
            // Each item counts its height plus its top margin, plus 2 dp in total. In the collapsed
            // state 2 items give 106 dp.
            return (int) DisplayUtils.dp2pixel(getContext(), (itemsAmount * (WS_ADDRESS_VIEW_ITEM_SIZE_IN_DP + WS_ADDRESS_VIEW_ITEM_TOP_MARGIN_SIZE_IN_DP)) + 2);
        }
        return getHeight();
    }

    @Override
    public void onMapMoved() {
        if (getState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE && getSelectedItem() != null) {
            setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, getSelectedItem());
        }
    }

    /**
     * Throws a RuntimeException for null; used to state that a list or row must exist.
     */
    private void assertNotNull(Object o) {
        if (o == null) {
            throw new RuntimeException("Unexpected null object");
        }
    }

    /**
     * Empties the whole handler queue first, which removes earlier posted searches, airport
     * refreshes, list show or hide requests and refilter posts, then posts the new search. Any
     * non-empty text switches the panel back to ALL.
     */
    private void doSearch(final AddressItemView currentItem, final String latestSearchString) {
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.print(LSMobileAddressBarView.TAG, LSMobileAddressBarView.this.filterView.getFilterType() + ".afterTextChanged() for s = " + latestSearchString);
                if (latestSearchString.length() > 0 && LSMobileAddressBarView.this.filterView.getFilterType() != ItemFilter.FilterType.ALL) {
                    LSMobileAddressBarView.this.filterView.setFilterType(ItemFilter.FilterType.ALL);
                }
                switch (LSMobileAddressBarView.this.filterView.getFilterType()) {
                    case ALL:
                        try {
                            if (LSMobileAddressBarView.this.getContext() != null) {
                                // Under ALL, the airport or JLimo address group is refreshed
                                // first, depending on isUseJLimoDBAddressesForAutocompleteFirst.
                                // The place search then runs through the LS or wsjson route when
                                // the places order uses OSM, and through Google otherwise.
                                if (!AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).isUseJLimoDBAddressesForAutocompleteFirst()) {
                                    LSMobileAddressBarView.this.getAirports(latestSearchString);
                                } else {
                                    LSMobileAddressBarView.this.getAddressesFromJLimo(latestSearchString);
                                }
                                if (PlaceUtils.isUseOsmApi(AppState.getInitParameters(LSMobileAddressBarView.this.getContext()).getPlacesOrder())) {
                                    LSMobileAddressBarView.this.searchAddressFromLSApi(latestSearchString);
                                    return;
                                } else {
                                    LSMobileAddressBarView.this.searchAddress(latestSearchString);
                                    return;
                                }
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case AIRPORT:
                        try {
                            LSMobileAddressBarView.this.getAirports(latestSearchString);
                            return;
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Replaces the AIRPORT group with the returned airports. When addresses come back, it also
     * replaces the JLIMO group with entries whose address string serves as search text, then
     * refilters with the query. Results that arrive after the view has lost its context are
     * dropped.
     */
    private void getAddressesFromJLimo(final String s) throws JSONException {
        showExternalProgress(true);
        AddressUtils.getAddressesByAutocompleteFromJLimo(getContext(), s, new AddressUtils.GetAddressesByAutocompleteFromJLimo() {
            @Override
            public void onSuccess(List<Ws_AirportInfo> airports, List<Ws_Address> addrList) {
                LSMobileAddressBarView.this.showExternalProgress(false);
                if (LSMobileAddressBarView.this.getContext() != null) {
                    List<SearchAdapterItemWrapper> data = new ArrayList<>();
                    for (Ws_AirportInfo airportInfo : airports) {
                        data.add(new SearchAdapterItemWrapper(airportInfo));
                    }
                    LSMobileAddressBarView.this.searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.AIRPORT, data);
                    if (addrList != null) {
                        List<SearchAdapterItemWrapper> data2 = new ArrayList<>();
                        for (Ws_Address addr : addrList) {
                            data2.add(new SearchAdapterItemWrapper(addr, ItemFilter.FilterType.JLIMO, addr.getAddress(), addr.getDisplayString(), addr.getAddress()));
                        }
                        if (LSMobileAddressBarView.this.searchAutoCompleteAdapter == null) {
                            LSMobileAddressBarView.this.searchAutoCompleteAdapter = new SearchAutocompleteAdapter(LSMobileAddressBarView.this.getContext(), data2, LSMobileAddressBarView.this.filterListener);
                            LSMobileAddressBarView.this.autoCompleteListView.setAdapter(LSMobileAddressBarView.this.searchAutoCompleteAdapter);
                        } else {
                            LSMobileAddressBarView.this.searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.JLIMO, data2);
                        }
                        LSMobileAddressBarView.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LSMobileAddressBarView.this.searchAutoCompleteAdapter.getFilter().filter(s);
                                LSMobileAddressBarView.this.searchAutoCompleteAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String msg) {
                LSMobileAddressBarView.this.showExternalProgress(false);
                Logger.print(LSMobileAddressBarView.TAG, "error " + msg);
            }
        });
    }

    /**
     * Counts the call for logging, then searches Google places, biased around the last search
     * location within the configured radius when one is known. For example, searches for "mai" and
     * then "main" leave keyStrokeCount 2 and totalCharacterCount 7. Empty or null text skips the
     * request and passes an empty list on.
     */
    private void searchAddress(final String address) {
        if (address != null && !address.isEmpty()) {
            this.keyStrokeCount++;
            this.totalCharacterCount += StringUtils.isNullOrEmpty(address) ? 0 : address.length();
            showExternalProgress(true);
            SearchPlaces.SearchPlacesCallback searchMPlacesCallback = new SearchPlaces.SearchPlacesCallback() {
                @Override
                public void onSuccess(List<AddressAutocomplete.GooglePlaceResult> results) {
                    LSMobileAddressBarView.this.showExternalProgress(false);
                    LSMobileAddressBarView.this.processAutoCompleteResults(address, results);
                }

                @Override
                public void onError(String msg) {
                    LSMobileAddressBarView.this.showExternalProgress(false);
                }
            };
            SearchPlaces searchPlaces = new SearchPlaces(getContext(), this.sessionId, searchMPlacesCallback);
            if (getLatestSearchLocation() != null && getContext() != null) {
                searchPlaces.execute(SearchPlaces.SearchPlacesType.GOOGLE_LOCAL, address, getLatestSearchLocation(), AppState.getInitParameters(getContext()).getMobileAutocompleteSearchRadius());
            } else {
                searchPlaces.execute(SearchPlaces.SearchPlacesType.GOOGLE_LOCAL, address);
            }
        } else {
            processAutoCompleteResults(address, new ArrayList());
        }
    }

    /**
     * Calls the view model's processWebLogin with the stored token before each search. It then
     * counts the call as searchAddress does and queries WS_JSON or LS_API, decided again on every
     * call.
     */
    private void searchAddressFromLSApi(final String address) {
        this.launcherActivityViewModel.processWebLogin(AppState.getWebLoginAccessToken(getContext()), getContext());
        if (address != null && !address.isEmpty()) {
            this.keyStrokeCount++;
            this.totalCharacterCount += StringUtils.isNullOrEmpty(address) ? 0 : address.length();
            showExternalProgress(true);
            double latitude = 0.0d;
            double longitude = 0.0d;
            Location location = null;
            // A failure to read the location is printed and treated as having no location.
            try {
                location = this.mobileAddressBarListener.getCurrentLocation();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            // The device position is sent as "lat, lng"; without a location this is "0.0, 0.0".
            final String initialLatLng = latitude + ", " + longitude;
            this.disposable.add(osmApiObservable().map(isJlimoApi -> isJlimoApi ? PlacesApi.LS_API : PlaceUtils.getPlaceApi(AppState.getInitParameters(getContext()).getPlacesOrder())).flatMap(api -> {
                switch (api) {
                    case WS_JSON: {
                        String custId = this.userDataSource.fetchUserProfile().getCustId() <= 0 ? null : String.valueOf(this.userDataSource.fetchUserProfile().getCustId());
                        return this.lazyWsjsonApiService.get().getPlaces(address, custId, DeviceUtils.getDeviceId(getContext()), AppState.getInitParameters(getContext()).getSellarelGeoApiKey(), "DEFAULT");
                    }
                    case LS_API:
                        return this.jlimoApiService.fetchPlaces(address, AppState.getInitParameters(getContext()).getSellarelGeoApiKey(), initialLatLng);
                    default:
                        return Observable.empty();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                showExternalProgress(false);
                AnalyticUtils.logEvent(getContext(), EventType.LS_API_PLACE);
                List<AddressAutocomplete.GooglePlaceResult> results = new ArrayList<>();
                // Each result becomes a GooglePlaceResult carrying the OSM place id. A type of
                // "aeroway" marks it AEROWAY, and entries flagged with details also carry the full
                // address, so selecting them needs no further lookup.
                for (Address placeAddress : list) {
                    AddressAutocomplete.GooglePlaceResult googleRes = new AddressAutocomplete.GooglePlaceResult();
                    googleRes.address = placeAddress.getAddressString();
                    googleRes.osmPlaceId = placeAddress.getOsmPlaceId();
                    googleRes.filterType = placeAddress.getType().equals("aeroway") ? ItemFilter.FilterType.AEROWAY : null;
                    if (placeAddress.getDetails() != null && placeAddress.getDetails().booleanValue()) {
                        googleRes.osmAddress = PlaceUtils.addressToWsAddress(placeAddress);
                        googleRes.osmPlaceId = placeAddress.getOsmPlaceId();
                        googleRes.details = placeAddress.getDetails().booleanValue();
                    }
                    results.add(googleRes);
                }
                processAutoCompleteResults(address, results);
            }, throwable -> {
                showExternalProgress(false);
                showExternalProgress(false);
                Timber.i("error from sellarel api: " + throwable.toString());
            }));
        } else {
            processAutoCompleteResults(address, new ArrayList());
        }
    }

    /**
     * Turns search results into adapter entries and refilters the list with the typed text.
     * mostRecentGoogleAddresses is emptied first even when no context is available, and refilled
     * from the new results.
     */
    private void processAutoCompleteResults(String text, List<AddressAutocomplete.GooglePlaceResult> results) {
        this.mostRecentGoogleAddresses.clear();
        if (getContext() != null && results != null) {
            List<SearchAdapterItemWrapper> data = new ArrayList<>();
            this.mostRecentGoogleAddresses.addAll(results);
            for (AddressAutocomplete.GooglePlaceResult result : results) {
                // Entries with neither details nor an OSM place id are Google results; they keep
                // the Google place id that the ALL branch geocodes.
                if (!result.details && StringUtils.isNullOrEmpty(result.osmPlaceId)) {
                    data.add(new SearchAdapterItemWrapper(result.address, result.googlePlaceId));
                } else if (result.filterType == ItemFilter.FilterType.AEROWAY) {
                    // With isForceFlightValidation an AEROWAY entry keeps its OSM address, which
                    // the AEROWAY click branch then uses without a detail request.
                    if (this.initParam.isForceFlightValidation()) {
                        data.add(new SearchAdapterItemWrapper(result.osmAddress, result.address, result.osmPlaceId, ItemFilter.FilterType.AEROWAY));
                    } else {
                        data.add(new SearchAdapterItemWrapper(result.address, result.osmPlaceId, ItemFilter.FilterType.AEROWAY));
                    }
                } else {
                    data.add(new SearchAdapterItemWrapper(result.address, result.osmPlaceId, result.osmAddress, "osm"));
                }
            }
            // An empty result leaves the ALL group as it was; it is only refiltered with the new
            // text.
            if (this.searchAutoCompleteAdapter == null) {
                this.searchAutoCompleteAdapter = new SearchAutocompleteAdapter(getContext(), data, this.filterListener);
                this.autoCompleteListView.setAdapter(this.searchAutoCompleteAdapter);
            } else if (data.size() > 0) {
                this.searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.ALL, data);
            }
            ((ItemFilter) this.searchAutoCompleteAdapter.getFilter()).filter(text);
            this.searchAutoCompleteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the address string, coordinates, street, country, building, state and zip, and maps
     * the town onto the city field.
     */
    private Ws_Address addressToWsAddress(Address addr) {
        Ws_Address address = new Ws_Address();
        address.setAddress(addr.getAddressString());
        address.setLat(addr.getCoord().getLat());
        address.setLon(addr.getCoord().getLon());
        address.setStreet(addr.getStreet());
        address.setCountry(addr.getCountry());
        address.setBuilding(addr.getBuilding());
        address.setState(addr.getState());
        address.setZip(addr.getZip());
        address.setCity(addr.getTown());
        return address;
    }

    /**
     * Refreshes the AIRPORT group. A query of three or more characters searches by text; shorter
     * or null text looks up airports near the current location through the cached coordinate
     * lookup. Exceptions from either lookup are printed and swallowed.
     */
    private void getAirports(final String auto) throws JSONException {
        Location currentLocation;
        try {
            currentLocation = this.mobileAddressBarListener.getCurrentLocation();
        } catch (Throwable t) {
            t.printStackTrace();
            currentLocation = null;
        }
        // Without a current location no airport lookup is made, whatever the text.
        try {
            if (currentLocation == null) {
                return;
            }
            // With at least three characters the airports are searched by text, otherwise by the current location
            if (auto != null && auto.length() >= 3) {
                if (auto.length() >= 3) {
                    showExternalProgress(true);
                    AirportUtils.getAirportByAutoComplete(getContext(), auto, new AirportUtils.GetAirportByAutoCompleteCallback() {
                        @Override
                        public void onSuccess(Ws_AirportInfoList res) {
                            LSMobileAddressBarView.this.showExternalProgress(false);
                            List<SearchAdapterItemWrapper> data = new ArrayList<>();
                            for (Ws_AirportInfo airportInfo : res.getAirports()) {
                                data.add(new SearchAdapterItemWrapper(airportInfo));
                            }
                            LSMobileAddressBarView.this.searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.AIRPORT, data);
                            LSMobileAddressBarView.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LSMobileAddressBarView.this.searchAutoCompleteAdapter.getFilter().filter(auto);
                                    LSMobileAddressBarView.this.searchAutoCompleteAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            LSMobileAddressBarView.this.showExternalProgress(false);
                            Logger.print(LSMobileAddressBarView.TAG, "error " + msg);
                        }
                    });
                }
                return;
            }
            double latitude = currentLocation == null ? 0.0d : currentLocation.getLatitude();
            double longitude = currentLocation != null ? currentLocation.getLongitude() : 0.0d;
            Logger.print(TAG, "currentLocation = " + (currentLocation == null ? "null" : currentLocation.toString()));
            showExternalProgress(true);
            AirportUtils.getAirportByCoordCached(getContext(), latitude, longitude, new AirportUtils.GetAirportByCoordCallback() {
                @Override
                public void onSuccess(Ws_AirportInfoList res) {
                    LSMobileAddressBarView.this.showExternalProgress(false);
                    List<SearchAdapterItemWrapper> data = new ArrayList<>();
                    for (Ws_AirportInfo airportInfo : res.getAirports()) {
                        data.add(new SearchAdapterItemWrapper(airportInfo));
                    }
                    LSMobileAddressBarView.this.searchAutoCompleteAdapter.replaceData(ItemFilter.FilterType.AIRPORT, data);
                    LSMobileAddressBarView.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LSMobileAddressBarView.this.searchAutoCompleteAdapter.getFilter().filter(auto == null ? "" : auto);
                            LSMobileAddressBarView.this.searchAutoCompleteAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    LSMobileAddressBarView.this.showExternalProgress(false);
                    Logger.print(LSMobileAddressBarView.TAG, "error " + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the busy flag to the listener's showProgress or hideProgress and logs it. Network
     * callbacks and click handlers both call it.
     */
    private synchronized void showExternalProgress(boolean blocked) {
        if (this.mobileAddressBarListener == null) {
            return;
        }
        Logger.print(TAG, "showExternalProgress " + blocked);
        if (blocked) {
            this.mobileAddressBarListener.showProgress();
        } else {
            this.mobileAddressBarListener.hideProgress();
        }
    }

    /**
     * Resting distance from the parent's top in pixels: 70 dp on tablets and 63 dp elsewhere.
     * setMapMoving animates back to it.
     */
    private int getTopMargin() {
        return (int) DisplayUtils.dp2pixel(getContext(), DisplayUtils.isTablet(getContext()) ? 70.0f : 63.0f);
    }

    /**
     * Animates the top margin in 200 ms, from its current value either to a negative value derived
     * from the view height when the map starts moving, or back to getTopMargin when it stops. The
     * layout params are cast to RelativeLayout.LayoutParams, so the bar has to sit in a
     * RelativeLayout.
     */
    public void setMapMoving(final boolean isMoving) {
        Logger.print("LSMap", "setMapMoving was called for mapMoving = " + isMoving);
        final float endVal = isMoving ? -DisplayUtils.dp2pixel(getContext(), getHeight()) : getTopMargin();
        ValueAnimator valueAnimator = this.valueAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator ofFloat = ObjectAnimator.ofFloat(((RelativeLayout.LayoutParams) getLayoutParams()).topMargin, endVal);
        this.valueAnimator = ofFloat;
        ofFloat.setDuration(200L);
        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) LSMobileAddressBarView.this.getLayoutParams();
                // Alpha moves by 0.01 per frame and is applied only while strictly between 0.7 and
                // 1.0. Hiding from 1.0 gives 0.99, 0.98 and so on down to about 0.71; showing
                // climbs to about 0.99, and the end or cancel handler then sets exactly 1.0.
                float newAlpha = LSMobileAddressBarView.this.getAlpha();
                if (isMoving) {
                    f = -0.01f;
                } else {
                    f = 0.01f;
                }
                float newAlpha2 = newAlpha + f;
                if (newAlpha2 > 0.7f && newAlpha2 < 1.0f) {
                    LSMobileAddressBarView.this.setAlpha(newAlpha2);
                }
                params.setMargins(params.leftMargin, ((Float) animation.getAnimatedValue()).intValue(), params.rightMargin, params.bottomMargin);
                LSMobileAddressBarView.this.setLayoutParams(params);
            }
        });
        this.valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isMoving) {
                    LSMobileAddressBarView.this.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!isMoving) {
                    LSMobileAddressBarView.this.setAlpha(1.0f);
                }
            }
        });
        this.valueAnimator.start();
    }

    @Override
    public boolean onBackButtonClicked(Reservation reservation) {
        switch (getState()) {
            case IN_ACTIVE:
            case CANNOT_EDIT_ADDRESS:
                return false;
            case SHOW_ALL:
                setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, null);
                return true;
            case EDIT_ON_MAP:
                if (getAddresses() != null && getAddresses().size() == 1) {
                    return false;
                }
                if (getAddresses() != null) {
                    getSelectedItem().setAddress(null, true);
                    setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE, getSelectedItem());
                    return true;
                }
                break;
            case EDIT_WITH_AUTOCOMPLETE:
                // When typing on the only pick-up, back goes to map picking. On other rows the
                // saved address is restored, a new stop without one is removed, and any other row
                // gets new Ws_Address(true); the bar then collapses.
                if (getSelectedItem().getType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM && getAddresses().size() == 1) {
                    setState(ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP, getSelectedItem());
                    return true;
                } else if (getSelectedItem() != null) {
                    getSelectedItem().setNotEditable();
                    if (this.addressKeeperForBackButtonActions != null) {
                        getSelectedItem().setAddress(this.addressKeeperForBackButtonActions, true);
                    } else if (getSelectedItem().getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
                        this.addressViewItems.remove(getSelectedItem());
                        this.wsAddressesHolder.removeView(getSelectedItem());
                    } else {
                        getSelectedItem().setAddress(new Ws_Address(true), true);
                    }
                    setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, getSelectedItem());
                    return true;
                }
                break;
            default:
                break;
        }
        // Reached only when no branch above returned; the result then says whether the bar is
        // still out of its collapsed state.
        return getState() != ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE;
    }

    /**
     * Icon rules per state. Collapsed shows a control only on the drop-off of a two-row trip.
     * Expanded lets stops and a lone drop-off be deleted. Map editing offers the airport icon on
     * the selected row. Typing offers delete on the selected row when it has a saved address or is
     * a stop.
     */
    private void setRightIconForAddressBarItem(AddressItemView addressItem) {
        if (addressItem != null && this.addressViewItems != null) {
            switch (getState()) {
                case IN_ACTIVE:
                    switch (addressItem.getType()) {
                        case PICK_UP_ADDRESS_ITEM:
                            addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                            return;
                        case DROP_OFF_ADDRESS_ITEM:
                            if (this.addressViewItems.size() == 2 && addressItem.getAddress() != null) {
                                if (addressItem.getAddress().isAsDirected()) {
                                    addressItem.setRightIcon(AddressItemView.RightIconType.AIRPORT_ICON);
                                    return;
                                } else if (!addressItem.getAddress().isBthAddress() && !AppState.getInitParameters(getContext()).isRequireDestination() || getReservationStatus() == Reservation.ReservationStatus.NEW) {
                                    addressItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                                    return;
                                } else {
                                    addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                                    return;
                                }
                            }
                            addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                            return;
                        case STOP_ADDRESS_ITEM:
                            addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                            return;
                        default:
                            return;
                    }
                case SHOW_ALL:
                    switch (addressItem.getType()) {
                        case PICK_UP_ADDRESS_ITEM:
                            addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                            return;
                        case DROP_OFF_ADDRESS_ITEM:
                            if (this.addressViewItems.size() > 2) {
                                addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                                return;
                            } else if (this.addressViewItems.size() == 2) {
                                addressItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                                return;
                            } else {
                                return;
                            }
                        case STOP_ADDRESS_ITEM:
                            addressItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                            return;
                        default:
                            return;
                    }
                case EDIT_ON_MAP:
                    if (addressItem.equals(getSelectedItem())) {
                        addressItem.setRightIcon(AddressItemView.RightIconType.AIRPORT_ICON);
                        return;
                    } else {
                        addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                        return;
                    }
                case EDIT_WITH_AUTOCOMPLETE:
                    if (this.addressKeeperForBackButtonActions != null || addressItem.getType() == AddressItemView.AddressItemType.STOP_ADDRESS_ITEM) {
                        if (addressItem.equals(getSelectedItem())) {
                            addressItem.setRightIcon(AddressItemView.RightIconType.DELETE_ICON);
                            return;
                        } else {
                            addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                            return;
                        }
                    }
                    addressItem.setRightIcon(AddressItemView.RightIconType.NO_ICON);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.ADDRESS_BAR_VIEW_NEW_UI;
    }

    @Override
    public void setSellarelApiService(SellarelApiService sellarelApiService) {
        this.sellarelApiService = sellarelApiService;
    }

    @Override
    public void setJlimoRxJavaService(JlimoApiService jlimoApiService) {
        this.jlimoApiService = jlimoApiService;
    }

    @Override
    public void setLauncherViewModel(LauncherActivityViewModel launcherActivityViewModel) {
        this.launcherActivityViewModel = launcherActivityViewModel;
    }

    @Override
    public void setWsjsonApiService(Lazy<WsjsonApiService> wsjsonApiService) {
        this.lazyWsjsonApiService = wsjsonApiService;
    }

    /**
     * Makes the API choice at call time and wraps it, so searchAddressFromLSApi can map it to a
     * PlacesApi inside its Rx chain.
     */
    private Observable<Boolean> osmApiObservable() {
        String jlimoApi = AppState.getInitParameters(getContext()).getJlimoApiUrl();
        if (PlaceUtils.isUseJlimoApi(AppState.getInitParameters(getContext()).getPlacesOrder(), jlimoApi)) {
            return Observable.just(true);
        }
        return Observable.just(false);
    }

    @Override
    public void setUserDataSource(UserDataSource userDataSource) {
        this.userDataSource = userDataSource;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.disposable.clear();
    }

    @Override
    public View getView() {
        return this;
    }
}
