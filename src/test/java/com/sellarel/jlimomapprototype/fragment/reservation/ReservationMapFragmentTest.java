package com.sellarel.jlimomapprototype.fragment.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAdapterItemWrapper;
import com.sellarel.jlimomapprototype.activity.jetpackcompose.activities.PayrixAnnouncement;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.misccharges.MiscChargeSettingDetails;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.service.JLimoFBMessagingService;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.mainscreen.MapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.MobileMapView3;
import com.sellarel.stub.BackendStub;
import com.sellarel.ws.obj.Ws_InitParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReservationMapFragmentTest {

    private static final String PHONE = "+12125550123";

    @Before
    public void signIn() throws Exception {
        // The company searches addresses in its own database first, which the stand-in serves.
        StubServer.start("useJLimoDBAddressesForAutocompleteFirst");
        AppState.setCurrentProfile(RuntimeEnvironment.getApplication(), StubServer.createProfile(PHONE, null, false));
    }

    @After
    public void stopBackend() {
        // Runs after every test, passed or failed, pairing with the start in signIn.
        StubServer.stop();
    }

    private static AddressItemView findPickUp(View view) {
        return findItem(view, AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
    }

    /**
     * Depth-first in child order: the view itself, then each subtree, first match wins, null if
     * none.
     */
    private static AddressItemView findItem(View view, AddressItemView.AddressItemType type) {
        if (view instanceof AddressItemView && ((AddressItemView) view).getType() == type) {
            return (AddressItemView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // with no cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AddressItemView found = findItem(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        // The view itself counts, so a view of the wanted type is returned before its children are
        // searched.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findView(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The phone's geocoder, which Robolectric leaves empty: it names the street address at any point.
     */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Set before the activity is built, since the pin's first lookup reads it.
         */
        static String street;

        @Implementation
        protected static boolean isPresent() {
            // Makes the app treat the geocoder as available.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, street + ", New York, NY");
            // The street must contain a space: "350 5th Ave" gives subThoroughfare "350" and
            // thoroughfare "5th Ave", while a street with no space makes substring(0, -1) throw.
            address.setSubThoroughfare(street.substring(0, street.indexOf(' ')));
            address.setThoroughfare(street.substring(street.indexOf(' ') + 1));
            address.setLocality("New York");
            address.setAdminArea("NY");
            address.setCountryCode("US");
            return List.of(address);
        }
    }

    /**
     * Takes the first ReservationMapFragment attached; get() throws when none is.
     */
    private static ReservationMapFragment mapFragment(ReservationActivity activity) {
        return (ReservationMapFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ReservationMapFragment).findFirst().get();
    }

    /** Pick-up by dragging the pin to a point and confirming it once the bar has the address found there (its street, or its airport). */
    private static void setPickUpOnMap(ReservationActivity activity, LatLng point, String shown) throws Exception {
        GoogleMap map = findView(activity.getWindow().getDecorView(), MobileMapView3.class).getGoogleMap();
        assertTrue(map.dragTo(point));
        AddressItemView pickUp = findPickUp(activity.findViewById(R.id.reservation_address_bar_view));
        // String.valueOf turns a null light address into "null", so the wait keeps polling instead
        // of failing.
        StubServer.waitFor(() -> pickUp.getAddress() != null && String.valueOf(pickUp.getAddress().genAddressLight()).startsWith(shown));
        MapTargetView target = activity.findViewById(R.id.map_target_view);
        // Confirms with the first TextView found depth-first under the target view.
        findView(target, TextView.class).performClick();
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getPUAddress() != null);
    }

    /** Pick-up by dragging the pin and confirming it, drop-off typed in the bar's drop-off field. */
    private static void setPickUpOnMapAndDropOffInBar(ReservationActivity activity, String dropOff) throws Exception {
        // The 350 5th Ave label only matches when StreetGeocoder.street is that street.
        setPickUpOnMap(activity, new LatLng(40.7484, -73.9857), "350 5th Ave");
        ViewGroup bar = activity.findViewById(R.id.reservation_address_bar_view);
        search(bar, findItem(bar, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), dropOff).performItemClick(null, 0, 0);
    }

    /** The map screen with a ride from the pin at 350 5th Ave to 1000 5th Ave typed in the bar, priced. */
    private static ReservationActivity mapWithAPricedRide() throws Exception {
        StreetGeocoder.street = "350 5th Ave";
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        // Runs the tasks posted during setup before the views are read.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // the company's first car class is the ride's own, and the drop-off prices it
        StubServer.waitFor(() -> texts(screen).contains("Sedan"));
        setPickUpOnMapAndDropOffInBar(activity, "1000 5th Ave");
        StubServer.waitFor(() -> texts(screen).contains("$32.42"));
        return activity;
    }

    /** The ride on the map as the stand-in keeps it. */
    private static JsonObject savedRide(ReservationActivity activity) throws Exception {
        JsonObject ride = new JsonObject();
        ride.addProperty("jobId", mapFragment(activity).getReservation().getJobId());
        // Asks for the ride by the map's current job id, which is 0 before the ride is saved.
        return StubServer.rpc("GetJob", ride);
    }

    /** The push the app gets when the dispatcher changes a ride. */
    private static void push(int jobId, String message) {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("payload", "{\"data.message\":[\"" + message + "\"],\"data.call_back_url\":[\"" + jobId + "\"]}");
        // Each push builds a new service instance and delivers one start command, with flags 0 and
        // start id 1.
        Robolectric.buildService(JLimoFBMessagingService.class, push).create().startCommand(0, 1);
    }

    private static View findText(View view, String text) {
        // contentEquals makes this an exact match of the whole text, unlike the substring checks
        // on texts().
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Collects every TextView's text, each followed by a newline, with no check of visibility, so
     * contains() also finds text in hidden views and typed text in EditTexts.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Types text into an item of the bar, which shows once the screen is idle, and waits for its search's results. */
    private static ListView search(ViewGroup bar, AddressItemView item, String text) throws Exception {
        // The item only shows once the screen has idled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(item.isShown());
        ListView results = findList(bar);
        // the list may still hold an earlier search's results
        Object earlier = results.getAdapter() == null || results.getAdapter().isEmpty() ? null : results.getAdapter().getItem(0);
        item.performClick();
        // the list opens a moment after the tap, before the user types
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        item.getTextEditView().setText(text);
        // The test is by identity: a new search that keeps the same first item object never
        // satisfies it, and the wait runs out.
        StubServer.waitFor(() -> results.isShown() && !results.getAdapter().isEmpty() && results.getAdapter().getItem(0) != earlier);
        return results;
    }

    /** Taps the answer on the dialog that asks, once it is up. */
    private static void answer(String answer) throws Exception {
        // Only the latest dialog is searched, so an answer on an earlier dialog underneath is
        // never found.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer) != null);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer).performClick();
    }

    /**
     * Searches direct children only; with no ListView the caller fails on the null.
     */
    private static ListView findList(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ListView) return (ListView) bar.getChildAt(i);
        }
        return null;
    }

    @Test
    public void takesAPickUpFromTheAddressBarAndChecksTheRequest() throws Exception {
        StubServer.loadInitParam(RuntimeEnvironment.getApplication());
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup bar = activity.findViewById(R.id.reservation_address_bar_view);
        assertNotNull(bar);
        assertNotNull(activity.findViewById(R.id.main_action_button_container));

        AddressItemView pickUp = findPickUp(bar);
        search(bar, pickUp, "350 5th Ave").performItemClick(null, 0, 0);
        StubServer.waitFor(() -> pickUp.getAddress() != null);
        assertTrue(pickUp.getAddress().getAddress().startsWith("350 5th Ave"));
        // The bar shows the chosen place's name, while its address keeps the street.
        assertEquals("Empire State Building", pickUp.getTextEditView().getText().toString());
        // as after a pick-up set on the map, the bar offers the drop-off, and a destination typed there is priced
        search(bar, findItem(bar, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "1000 5th Ave").performItemClick(null, 0, 0);
        StubServer.waitFor(() -> texts(activity.getWindow().getDecorView()).contains("$32.42"));

        // The server says the profile is not activated yet, so the checks stop and ask for its code.
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.main_action_button).performClick();
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("activation code"));
    }

    /** The map screen of a new rider, signed up through the app, with a ride from the pin to a drop-off in the bar priced in the company's first car class. */
    private static ReservationActivity openWithARidePriced() throws Exception {
        StubServer.signUp(RuntimeEnvironment.getApplication(), "+12125550177");
        return mapWithAPricedRide();
    }

    /** "Request a car" for a rider with no card: the company's card form is offered first, and the rider goes on without one (in cash, or with the ride's account). */
    private static void requestACarInCash(ReservationActivity activity) {
        activity.findViewById(R.id.main_action_button).performClick();
        Intent announcement = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PayrixAnnouncement.class.getName(), announcement.getComponent().getClassName());
        // Hands the announcement's result back with code 551 and no data.
        Shadows.shadowOf(activity).receiveResult(announcement, 551, null);
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void booksARideOnTheMapWithItsCarClassAndFollowsIt() throws Exception {
        // the company's first car class is the ride's own, and the drop-off prices it
        ReservationActivity activity = openWithARidePriced();
        View screen = activity.getWindow().getDecorView();
        assertTrue(texts(screen).contains("Metropolitan Museum of Art"));

        activity.findViewById(R.id.job_details_car_class_view).performClick();
        ShadowLooper.idleMainLooper();
        ListView classes = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The car class dialog lists five classes; position 1, the second, is the SUV.
        assertEquals(5, classes.getAdapter().getCount());
        classes.performItemClick(null, 1, 1);
        StubServer.waitFor(() -> texts(screen).contains("SUV") && texts(screen).contains("$49.44"));

        requestACarInCash(activity);
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() > 0);
        int jobId = mapFragment(activity).getReservation().getJobId();
        // saved as an SUV ride: the stand-in sends its nearest SUV
        StubServer.waitFor(() -> texts(screen).contains("#" + jobId + " - ON THE WAY") && texts(screen).contains("Chevrolet Suburban"));
        // The server's status changes before the push is sent, so the app finds PICKED_UP once the
        // push arrives.
        assertTrue(StubServer.stub("job?jobId=" + jobId + "&status=PICKED_UP").contains("\"pickedUp\":true"));

        // the dispatcher's change comes as a push, and the map screen follows it
        push(jobId, "You are on your way.");
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP);
        StubServer.waitFor(() -> texts(screen).contains("#" + jobId + " - ON TRIP"));
        // The status change brings no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // the end of the ride opens its summary, and the map gets a new ride
        StubServer.stub("job?jobId=" + jobId + "&status=FINISHED");
        push(jobId, "Thank you.");
        // Job id 0 is the unsaved new ride the map shows after the summary opens.
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() == 0);
        Intent summary = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary gets the finished ride's id under "ARGS".
        assertEquals(jobId, summary.getBundleExtra("ARGS").getInt(ReservationSummaryActivity.JOB_ID));
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void ordersARideBackPricedAndSavedWithTheAddressesSwapped() throws Exception {
        ReservationActivity activity = openWithARidePriced();
        View screen = activity.getWindow().getDecorView();
        requestACarInCash(activity);
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() > 0);
        int jobId = mapFragment(activity).getReservation().getJobId();
        StubServer.stub("job?jobId=" + jobId + "&status=PICKED_UP");
        push(jobId, "You are on your way.");
        StubServer.waitFor(() -> texts(screen).contains("#" + jobId + " - ON TRIP"));

        // on the way there the rider orders the ride back: a new ride, priced, from the drop-off
        findText(screen, "Order a ride back").performClick();
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getStatus() == Reservation.ReservationStatus.NEW
                && texts(screen).contains("$32.42"));
        assertTrue(mapFragment(activity).getReservation().getPUAddress().getAddress().startsWith("1000 5th Ave"));
        activity.findViewById(R.id.main_action_button).performClick();
        // the first ride is still open: the checks list it, the stand-in asks again about a ride at the same time,
        // and once confirmed the chain runs from its start, lists the ride again and saves the new one
        for (String answer : new String[]{"Create new ride", "OK", "Create new ride"}) {
            answer(answer);
        }
        // Holds only because the new ride's id is larger than the first ride's.
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() > jobId);
        JsonObject saved = savedRide(activity);
        assertTrue(saved.getAsJsonArray("addrList").get(0).getAsJsonObject().get("address").getAsString().startsWith("1000 5th Ave"));
        assertTrue(saved.getAsJsonArray("addrList").get(1).getAsJsonObject().get("address").getAsString().startsWith("350 5th Ave"));
        assertEquals(32.42, saved.get("carPrice").getAsDouble(), 0.001);
    }

    /** Back after booking puts a new ride on the map; the ride chosen from My rides then shows its buttons, and its Reorder is a new ride, priced. */
    @Test
    @Config(shadows = StreetGeocoder.class)
    public void reordersARideChosenFromMyRides() throws Exception {
        ReservationActivity activity = openWithARidePriced();
        View screen = activity.getWindow().getDecorView();
        requestACarInCash(activity);
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() > 0);
        int jobId = mapFragment(activity).getReservation().getJobId();
        activity.onBackPressed();
        // Back press leaves the booked ride and puts an unsaved one, job id 0, on the map.
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() == 0);

        ((NavigationView) activity.findViewById(R.id.reservation_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_rides, 0);
        Intent listIntent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        JobListActivity rides = Robolectric.buildActivity(JobListActivity.class, listIntent).setup().get();
        ExpandableListView list = rides.findViewById(R.id.job_list_view);
        // One ride exists for this rider, and its group must open before its row can be tapped.
        StubServer.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.isGroupExpanded(0));
        // In the flat positions of an expanded ExpandableListView, 0 is the group header and 1 is
        // its first ride.
        list.performItemClick(null, 1, 0);
        // Activities built on their own pass no results to each other, so the list's result code
        // and intent are handed back by hand.
        Shadows.shadowOf(activity).receiveResult(listIntent, Shadows.shadowOf(rides).getResultCode(), Shadows.shadowOf(rides).getResultIntent());
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() == jobId);

        View more = activity.findViewById(R.id.show_secondary_view_button);
        StubServer.waitFor(more::isShown);
        more.performClick();
        StubServer.waitFor(() -> findText(screen, "Reorder ride") != null && findText(screen, "Reorder ride").isShown());
        findText(screen, "Reorder ride").performClick();
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getStatus() == Reservation.ReservationStatus.NEW
                && texts(screen).contains("$32.42"));
        assertTrue(mapFragment(activity).getReservation().getPUAddress().getAddress().startsWith("350 5th Ave"));
    }

    /** An airport chosen in the bar's search is the pick-up with the flight the rider gives, and the ride is saved with the airline's terminal. */
    @Test
    public void booksAnAirportPickUpFromTheBarWithItsTerminal() throws Exception {
        // Set before the sign-up and the activity, so both read the flag as false.
        BackendStub.setInitParam("useJLimoDBAddressesForAutocompleteFirst", false);
        StubServer.signUp(RuntimeEnvironment.getApplication(), "+12125550178");
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup bar = activity.findViewById(R.id.reservation_address_bar_view);
        ListView results = search(bar, findPickUp(bar), "Kennedy");
        assertTrue(((SearchAdapterItemWrapper) results.getAdapter().getItem(0)).getDisplayString().contains("(JFK)"));
        results.performItemClick(null, 0, 0);
        giveFlight("DL", "403");
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getPUAddress() != null);
        search(bar, findItem(bar, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "1000 5th Ave").performItemClick(null, 0, 0);
        // A prefix of the price: "$111.30" also satisfies it.
        StubServer.waitFor(() -> texts(activity.getWindow().getDecorView()).contains("$111.3"));

        requestACarInCash(activity);
        // a ride as soon as possible from the airport: the rider has landed and has the luggage
        answer("Yes");
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() > 0);
        JsonObject saved = savedRide(activity);
        JsonObject pickedUp = saved.getAsJsonArray("addrList").get(0).getAsJsonObject();
        assertEquals("JFK", pickedUp.get("airport").getAsString());
        assertEquals("DL", pickedUp.get("airline").getAsString());
        assertEquals("403", pickedUp.get("flight").getAsString());
        assertEquals("4", pickedUp.get("terminal").getAsString());
        // the rider has arrived, so a car is sent at once
        JsonObject jobInfo = saved.getAsJsonObject("jobInfo");
        assertTrue(jobInfo.get("custArrived").getAsBoolean());
        assertTrue(jobInfo.get("carAssigned").getAsBoolean());
    }

    /** Answers the airport dialog, once it is up, with the airline and flight. */
    private static void giveFlight(String airlineCode, String flightNumber) throws Exception {
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class) != null);
        AlertDialog flight = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText airline = findView(flight.getWindow().getDecorView(), EditText.class);
        airline.setText(airlineCode);
        ((EditText) ((ViewGroup) airline.getParent()).getChildAt(1)).setText(flightNumber);
        flight.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close, so the next step does not find it as the latest dialog.
        StubServer.waitFor(() -> !flight.isShowing());
    }

    /** The pin dragged to a terminal inside the airport's outline picks up at that airport and terminal; a ride from there as soon as possible is saved once the rider gives the flight the backend asks for. */
    @Test
    public void savesAnASAPPinPickUpAtATerminalWithTheFlightAskedFor() throws Exception {
        StubServer.signUp(RuntimeEnvironment.getApplication(), "+12125550179");
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        setPickUpOnMap(activity, new LatLng(40.6468, -73.7893), "JFK");
        assertEquals("JFK", mapFragment(activity).getReservation().getPUAddress().getAirport());
        assertEquals("8", mapFragment(activity).getReservation().getPUAddress().getTerminal());
        assertEquals("JFK, Terminal 8", findPickUp(activity.findViewById(R.id.reservation_address_bar_view)).getTextEditView().getText().toString());

        requestACarInCash(activity);
        // the app asks no flight for a ride as soon as possible, only whether the rider has landed; the backend asks it,
        // and the ride is sent again with it and its payment
        answer("Yes");
        giveFlight("UA", "1234");
        // the checks run again from their start
        answer("Yes");
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() > 0);
        // the backend's refusal brought the flight dialog alone, with no error left up behind it
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && texts(shown.getWindow().getDecorView()).contains("airline and flight number"));
        }
        JsonObject pickedUp = savedRide(activity).getAsJsonArray("addrList").get(0).getAsJsonObject();
        assertEquals("UA", pickedUp.get("airline").getAsString());
        assertEquals("1234", pickedUp.get("flight").getAsString());
    }

    /** A rider paying with company account 1001 picks a child seat on the extras page: the ride is priced and saved with it. */
    @Test
    @Config(shadows = StreetGeocoder.class)
    public void savesTheMiscChargeChosenOnTheExtrasPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.signUp(context, "+12125550177");
        // The account and its PIN belong to the rider just signed up, and payments load before the
        // map so 1001 shows there.
        StubServer.rpc("AddCompanyAccount", JsonParser.parseString("{\"custId\":" + AppState.getCurrentProfile(context, false).getCustId()
                + ",\"accountNum\":\"1001\",\"pin\":\"4321\"}").getAsJsonObject());
        StubServer.loadPayments(context);
        ReservationActivity activity = mapWithAPricedRide();
        View screen = activity.getWindow().getDecorView();
        StubServer.waitFor(() -> texts(screen).contains("1001"));

        activity.findViewById(R.id.job_details_misc_charge_view).performClick();
        ShadowLooper.idleMainLooper();
        GridView extras = activity.findViewById(R.id.gridViewUnselected);
        assertEquals(3, extras.getAdapter().getCount());
        int seat = 0;
        while (!"Child seat".equals(((MiscChargeSettingDetails) extras.getAdapter().getItem(seat)).getName())) seat++;
        extras.performItemClick(null, seat, seat);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.mc_misc_charge_save_btn).performClick();
        // the Sedan takes a child seat: the ride keeps it, and its price carries it ($10 and its tax)
        StubServer.waitFor(() -> texts(screen).contains("$43.31"));

        requestACarInCash(activity);
        // the account's requirements page asks for its cost center, and the request goes on with it
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Each pass pops one started-for-result intent that is not FOPActivity2, so other pages
        // started before it are skipped until the requirements page is next; a peeked FOPActivity2
        // is left in place for the line below.
        StubServer.waitFor(() -> shadow.peekNextStartedActivityForResult() != null && (FOPActivity2.class.getName()
                .equals(shadow.peekNextStartedActivityForResult().intent.getComponent().getClassName()) || shadow.getNextStartedActivityForResult() == null));
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        FOPActivity2 requirements = Robolectric.buildActivity(FOPActivity2.class, page.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((TextView) requirements.findViewById(R.id.account_editor_reqs_container).findViewById(R.id.liar_autocomplete_tv)).setText("100");
        requirements.findViewById(R.id.account_editor_save_button).performClick();
        StubServer.waitFor(requirements::isFinishing);
        shadow.receiveResult(page.intent, Activity.RESULT_OK, Shadows.shadowOf(requirements).getResultIntent());
        StubServer.waitFor(() -> mapFragment(activity).getReservation().getJobId() > 0);
        JsonObject saved = savedRide(activity);
        assertEquals("CS", saved.getAsJsonArray("miscChargeSelectedList").get(0).getAsJsonObject().get("code").getAsString());
        // The saved misc amount is the seat's $10 alone, without its tax.
        assertEquals(10.0, saved.getAsJsonObject("fare").get("miscAmount").getAsDouble(), 0.001);
    }

    /** With the company's default settings (its own addresses not searched first) the bar's places search finds a street address, and choosing it sets the pick-up. */
    @Test
    public void findsAStreetAddressThroughThePlacesSearch() throws Exception {
        BackendStub.setInitParam("useJLimoDBAddressesForAutocompleteFirst", false);
        // The changed init parameters are fetched and stored before the activity is built, so the
        // bar's search reads the flag as false.
        AppState.setInitParameters(RuntimeEnvironment.getApplication(), GsonUtils.fromJson(StubServer.rpc("GetInitParam", new JsonObject()).toString(), Ws_InitParam.class));
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup bar = activity.findViewById(R.id.reservation_address_bar_view);

        AddressItemView pickUp = findPickUp(bar);
        ListView results = search(bar, pickUp, "350 5th Ave");
        assertTrue(((SearchAdapterItemWrapper) results.getAdapter().getItem(0)).getDisplayString().startsWith("350 5th Ave, New York"));
        results.performItemClick(null, 0, 0);
        StubServer.waitFor(() -> pickUp.getAddress() != null);
        assertTrue(pickUp.getAddress().getAddress().startsWith("350 5th Ave, New York"));
    }
}
