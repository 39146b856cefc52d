/*
 * Declares the contract between the main screen's address bar and the screen that hosts it. The
 * host drives the bar through setters for the reservation, addresses, airports, limits and
 * services, and moves it between LSAddressBarState modes with setState. The bar reports back
 * through a MobileAddressBarListener, both for queries such as location and date and for actions
 * such as progress, dialogs and logging. DEFAULT_EXTERNAL_AUTO_COMPLETE_LISTENER is a ready
 * listener that ignores every event and returns null from both getters.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.location.Location;
import android.view.View;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.view.viewmodels.LauncherActivityViewModel;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import java.util.Date;
import java.util.List;

import dagger.Lazy;

/**
 * The address bar of the main screen: the ride's pick-up, stops and destination, each chosen by
 * searching or on the map.
 */
public interface ILSMobileAddressBarView {

    /**
     * IN_ACTIVE shows pick-up and destination, SHOW_ALL every place, EDIT_ON_MAP and
     * EDIT_WITH_AUTOCOMPLETE one place being chosen on the map or by searching; RESET is the
     * state before any, CANNOT_EDIT_ADDRESS a ride whose places can no longer change.
     */
    enum LSAddressBarState {
        RESET, IN_ACTIVE, SHOW_ALL, EDIT_ON_MAP, EDIT_WITH_AUTOCOMPLETE, CANNOT_EDIT_ADDRESS
    }

    /**
     * The host side of the bar: a few methods answer questions, and the rest are notifications
     * that return nothing.
     */
    interface MobileAddressBarListener {
        Location getCurrentLocation();

        /**
         * This method returns nothing, so any answer about the address has to come back through
         * callback.
         */
        void askBuildingNumber(Ws_Address address, boolean checkResultWithGeocoder, ReservationMapFragment.ShowAddressCheckDialog callback);

        void onStateChanged(LSAddressBarState state);

        void showProgress();

        void hideProgress();

        void openByHourDialog();

        void cancelByHourMode();

        /**
         * Several places match the search; the user picks one of them on the map.
         */
        void confirmAddressOnScreen(List<Ws_Address> list);

        void onRoundTripChecked(boolean checked);

        Date getReservationDateTime();

        void onAutocompleteSelected();

        /**
         * Reports one autocomplete input with its counts, its time and the chosen suggestion's
         * text and place id in a single call.
         */
        void logAutocompleteEvent(String sessionId, int keyStrokeCount, int totalCharacterCount, long timeForInput, String googleSuggestion, String googlePlaceId, String streetNo);

        void onDoMapClicked();

        void displayCarClassSelectionView(Ws_Address res);
    }

    /**
     * Listener used while none is set: it does nothing and knows no location or date.
     */
    MobileAddressBarListener DEFAULT_EXTERNAL_AUTO_COMPLETE_LISTENER = new MobileAddressBarListener() {
        @Override
        public Location getCurrentLocation() {
            // Gives no location, so code reading it through this default must cope with null.
            return null;
        }

        @Override
        public void askBuildingNumber(Ws_Address address, boolean checkResultWithGeocoder, ReservationMapFragment.ShowAddressCheckDialog callback) {
        }

        @Override
        public void onStateChanged(LSAddressBarState state) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void openByHourDialog() {
        }

        @Override
        public void cancelByHourMode() {
        }

        @Override
        public void confirmAddressOnScreen(List<Ws_Address> list) {
        }

        @Override
        public void onRoundTripChecked(boolean checked) {
        }

        @Override
        public Date getReservationDateTime() {
            // Gives no date, so code reading it through this default must cope with null.
            return null;
        }

        @Override
        public void onAutocompleteSelected() {
        }

        @Override
        public void logAutocompleteEvent(String sessionId, int keyStrokeCount, int totalCharacterCount, long timeForInput, String googleSuggestion, String googlePlaceId, String streetNo) {
        }

        @Override
        public void onDoMapClicked() {
        }

        @Override
        public void displayCarClassSelectionView(Ws_Address res) {
        }
    };

    void setReservation(Reservation reservation);

    /**
     * The state and the item are set in one call, so an implementation receives the item together
     * with the state change.
     */
    void setState(LSAddressBarState state, AddressItemView currentSelectedItem);

    LSAddressBarState getAddressBarState();

    void startEditingAddressBarItem(AddressItemView item);

    Ws_Address getSavedItemForBackAction();

    void setAllViewsNotEditable();

    void disableAllItems(boolean disable);

    AddressItemView.AddressItemType getAddressTypeOfCurrentSearchItem();

    AddressItemView.AddressItemType getCurrentItemType();

    AddressItemView getSelectedItem();

    /**
     * Takes an address chosen outside the bar's own search as input to the bar.
     */
    void pushAddressFromExternalAutocomplete(Ws_Address address);

    List<Ws_Address> getAddresses();

    /**
     * Takes the list together with the reservation's status, and the flag tells the call whether
     * it may change state.
     */
    void setAddresses(List<Ws_Address> addresses, Reservation.ReservationStatus status, boolean changeState);

    void hideAddressBar();

    void showAddressBar(boolean isByUser);

    void setRecentAddresses(List<Ws_Address> list);

    void setAirports(List<Ws_AirportInfo> list);

    void setMaxStopsAmount(int stopsAmount);

    void setRoundTripAvailable(boolean roundTrip);

    void resetAddressView();

    void setLatestSearchLocation(Location latestSearchLocation);

    void setMobileAddressBarListener(MobileAddressBarListener listener);

    void setCurrentLocationToDisplayWhileSearchingOnMap(Ws_Address address);

    /**
     * In pixels.
     */
    int getViewHeight();

    void onMapMoved();

    /**
     * True when the bar used the back press.
     */
    boolean onBackButtonClicked(Reservation reservation);

    /**
     * Services reach the bar through one setter each rather than through a constructor.
     */
    void setSellarelApiService(SellarelApiService sellarelApiService);

    void setJlimoRxJavaService(JlimoApiService jlimoApiService);

    void setLauncherViewModel(LauncherActivityViewModel launcherActivityViewModel);

    /**
     * The service comes wrapped in dagger's Lazy, which creates the instance on its first get()
     * rather than when this setter runs.
     */
    void setWsjsonApiService(Lazy<WsjsonApiService> wsjsonApiService);

    void setUserDataSource(UserDataSource userDataSource);

    /**
     * Returns the Android view that shows the bar, so callers can place it in a layout through
     * this interface.
     */
    View getView();
}
