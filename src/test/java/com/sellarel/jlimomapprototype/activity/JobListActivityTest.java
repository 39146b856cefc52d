/*
 * Robolectric tests of the ride list, the ride summary and its rating dialog, against BackendStub.
 * Each test signs up its own rider through StubServer and books rides there. A
 * stub("job?...&status=FINISHED") call marks a ride finished. The tests then drive
 * JobListActivity, ReservationSummaryActivity or ReservationActivity and check the result in the
 * local DbProvider or through the stub's GetJob rpc. waitFor polls a condition wherever a screen
 * loads or saves later than the call that started it.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.fragment.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.remote.ReservationRepository;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.stub.BackendStub;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class JobListActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start(0);
        // The server property is set before any activity is built, so every screen talks to the
        // stub.
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        BackendStub.stop();
    }

    @Test
    public void aFinishedRideOpensItsSummaryWhichTakesTheRating() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Ws_Profile profile = StubServer.signUp(context, "+15555550155");
        int jobId = StubServer.bookARide(context, null, "CA").getJobId();
        // The ride has to be finished before its summary and the rating dialog can be opened.
        StubServer.stub("job?jobId=" + jobId + "&status=FINISHED");

        ReservationSummaryActivity summary = summaryOfTheOnlyRide();
        ListView rows = summary.findViewById(R.id.reservation_summary_list_view);
        // The row count is taken before rating, and each row is built to look for the car-type
        // button.
        int unrated = rows.getAdapter().getCount();
        boolean carClassRow = false;
        for (int i = 0; i < unrated; i++) {
            carClassRow |= rows.getAdapter().getView(i, null, rows).findViewById(R.id.rs_car_type_btn) != null;
        }
        assertTrue("the car class, passengers and luggage row", carClassRow);
        // The rating dialog comes up by itself on the summary of an unrated finished ride.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.srr_ratingbar)).setRating(4);
        rating.findViewById(R.id.srr_dlg_ok_btn).performClick();
        // The test waits until the local database marks the ride rated before counting rows again.
        waitFor(() -> new DbProvider(context).getReservation(jobId, profile.getCustId()).isRated());
        // Rating adds exactly one row to the summary.
        assertEquals("the rating shows in the summary", unrated + 1, rows.getAdapter().getCount());
    }

    /** A rider who chooses a tip and then answers No to it is charged none. */
    @Test
    public void aTipChosenThenTurnedDownIsNotCharged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Ws_Profile profile = StubServer.signUp(context, "+15555550233");
        int jobId = StubServer.bookARide(context, null, "GP").getJobId();
        StubServer.stub("job?jobId=" + jobId + "&status=FINISHED");

        summaryOfTheOnlyRide();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog rating = ShadowDialog.getLatestDialog();
        // The looper is run first so the dialog's layout is done before isShown is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(rating.findViewById(R.id.srr_gratuity_radio_3).isShown());
        // Tip option 3 is chosen, then the No button, then a rating of 5.
        rating.findViewById(R.id.srr_gratuity_radio_3).performClick();
        rating.findViewById(R.id.srr_dlg_radiono).performClick();
        ((RatingBar) rating.findViewById(R.id.srr_ratingbar)).setRating(5);
        rating.findViewById(R.id.srr_dlg_ok_btn).performClick();
        waitFor(() -> new DbProvider(context).getReservation(jobId, profile.getCustId()).isRated());

        JsonObject query = new JsonObject();
        query.addProperty("jobId", jobId);
        query.addProperty("custId", profile.getCustId());
        // The server's record of the ride, read with GetJob, shows a gratuity of 0.
        assertEquals(0.0, StubServer.rpc("GetJob", query).getAsJsonObject("fare").get("gratuityAmount").getAsDouble(), 0.001);
    }

    /** My rides, and the summary of the one ride there. */
    private static ReservationSummaryActivity summaryOfTheOnlyRide() throws Exception {
        JobListActivity rides = Robolectric.buildActivity(JobListActivity.class).setup().get();
        ExpandableListView list = rides.findViewById(R.id.job_list_view);
        // The test waits for the single group to load and expand. In the expanded list, position 0
        // is the group header and position 1 is the first ride.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.isGroupExpanded(0));
        list.performItemClick(null, 1, 0);
        Intent summaryIntent = shadowOf(rides).getNextStartedActivity();
        return Robolectric.buildActivity(ReservationSummaryActivity.class, summaryIntent).setup().get();
    }

    @Test
    public void anOpenRideChosenFromTheListComesOnTheMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.signUp(context, "+15555550166");
        // an ASAP pick-up at the airport, which waits for the rider's "I have arrived"
        Ws_Address jfk = new Ws_Address(40.6442, -73.7823, "", "", "Queens", "NY", "11430");
        jfk.setAirport("JFK");
        jfk.setAirline("DL");
        jfk.setFlight("403");
        int jobId = StubServer.bookARide(context, null, "CA", jfk).getJobId();

        ReservationActivity map = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        // The map opens the list for a result, and that result is handed back to the map after a
        // ride is picked.
        map.openJobList();
        Intent listIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        JobListActivity rides = Robolectric.buildActivity(JobListActivity.class, listIntent).setup().get();
        ExpandableListView list = rides.findViewById(R.id.job_list_view);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.isGroupExpanded(0));
        list.performItemClick(null, 1, 0);
        shadowOf(map).receiveResult(listIntent, shadowOf(rides).getResultCode(), shadowOf(rides).getResultIntent());

        // The map fragment now shows the booked ride, in the FUTURE_SUBMITTED status.
        Reservation shown = ((ReservationMapFragment) map.getSupportFragmentManager().findFragmentByTag(ReservationMapFragment.TAG)).getReservation();
        assertEquals(jobId, shown.getJobId());
        assertEquals(Reservation.ReservationStatus.FUTURE_SUBMITTED, shown.getStatus());
    }

    @Test
    public void scrollingToTheEndOfThirtyRidesFetchesTheOlderOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.signUp(context, "+15555550177");
        // 34 rides are booked one hour apart in the future and each is marked finished. That is
        // more than a 30-ride page.
        for (int hours = 1; hours <= 34; hours++) {
            int jobId = StubServer.bookARide(context, new Date(System.currentTimeMillis() + hours * 3_600_000L), "CA").getJobId();
            StubServer.stub("job?jobId=" + jobId + "&status=FINISHED");
        }

        JobListActivity rides = Robolectric.buildActivity(JobListActivity.class).setup().get();
        ExpandableListView list = rides.findViewById(R.id.job_list_view);
        // The first group may show as soon as the first page arrives, so only one or more groups
        // is required here.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() >= 1 && list.isGroupExpanded(0));
        // 30 a page: the progress row under them fetches the rest once it is bound, then goes.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getExpandableListAdapter().getChildrenCount(0) == 34);
    }

    /** A tip given only as a percentage is that share of the ride's price. */
    @Test
    public void aTipGivenAsAPercentageIsThatShareOfThePrice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Ws_Profile profile = StubServer.signUp(context, "+15555550222");
        int jobId = StubServer.bookARide(context, null, "CA").getJobId();
        StubServer.stub("job?jobId=" + jobId + "&status=FINISHED");
        JsonObject query = new JsonObject();
        query.addProperty("jobId", jobId);
        query.addProperty("custId", profile.getCustId());
        Reservation ride = new Reservation(context, StubServer.rpc("GetJob", query).toString());

        // The one-element array lets the lambda store the rated ride for waitFor to see.
        Reservation[] rated = new Reservation[1];
        // A tip of 0.2 with no fixed amount asks for 20 % of the price.
        new ReservationRepository(context).rateTrip(ride, 5, "", 0.2, null).subscribe(r -> rated[0] = r);
        waitFor(() -> rated[0] != null);
        JsonObject job = StubServer.rpc("GetJob", query);
        // The expected tip is 20 % of carPrice rounded to cents, so a price of 47.30 gives 946 /
        // 100 = 9.46.
        assertEquals(Math.round(job.get("carPrice").getAsDouble() * 20) / 100.0, job.getAsJsonObject("fare").get("gratuityAmount").getAsDouble(), 0.001);
    }
}
